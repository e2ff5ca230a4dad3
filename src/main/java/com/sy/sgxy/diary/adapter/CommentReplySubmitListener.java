/*
 * Builds and sends a reply to an existing comment on a forwarded diary row. DiaryCommentsListener
 * creates it with the clicked comment and the open dialog. onSubmit turns the typed text into a
 * JSON body and passes it to DiaryListAdapter.invokeSendComment, along with the parent's diary,
 * the dialog, and the forwarded holder's comments and count views.
 */
package com.sy.sgxy.diary.adapter;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.ForwardDiaryViewHolder;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplySubmitListener implements DiaryListCommentDialog.SubmitListener {

    public final DiaryCommentsListener parent;
    public final CommentBean bean;
    public final DiaryListCommentDialog commentDialog;

    public CommentReplySubmitListener(DiaryCommentsListener parent, CommentBean bean, DiaryListCommentDialog commentDialog) {
        this.parent = parent;
        this.bean = bean;
        this.commentDialog = commentDialog;
    }

    @Override
    public void onSubmit(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", content);
            json.put("replyUserId", DiaryListAdapter.getCurrentUserId(parent.adapter));
            // The target is the clicked comment, not the diary, so its id and reply user id fill
            // the replyed fields.
            json.put("replyedId", bean.getId());
            json.put("replyedUserId", bean.getReplyUserId());
            // The reply type depends on what is answered: a comment of type 1 gives type 2, and
            // any other type, such as 2 or 3, gives type 3.
            if (bean.getType() == 1) {
                json.put("type", 2);  //回复一级评论
            } else {
                json.put("type", 3);  //回复回复
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // Passes the forwarded row's comments view and count view.
        DiaryListAdapter.invokeSendComment(parent.adapter, body, ForwardDiaryViewHolder.getCommentsView(parent.holder), parent.diary, commentDialog, ForwardDiaryViewHolder.getCommentCountView(parent.holder));
    }
}
