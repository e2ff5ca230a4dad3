/*
 * Sends a new top-level comment on a standard diary row. onSubmit takes the dialog's text and
 * builds a JSON body addressed to the diary and its author, with type 1. It passes that body to
 * invokeSendComment along with the row's comments view, count view and the dialog.
 */
package com.sy.sgxy.diary.adapter;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.DiaryViewHolder;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSubmitListener implements DiaryListCommentDialog.SubmitListener {
    public final CommentDialogClickListener parent;
    public final DiaryListCommentDialog commentDialog;

    public CommentSubmitListener(CommentDialogClickListener parent, DiaryListCommentDialog commentDialog) {
        this.parent = parent;
        this.commentDialog = commentDialog;
    }

    @Override
    public void onSubmit(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", content);
            json.put("replyUserId", DiaryListAdapter.getCurrentUserId(parent.adapter));
            // The comment targets the diary itself, so replyedId is the diary id and replyedUserId
            // its author, rather than a comment's ids as in the reply submits.
            json.put("replyedId", parent.diary.getId());
            json.put("replyedUserId", parent.diary.getUserId());
            json.put("type", 1);  //一级评论
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        DiaryListAdapter.invokeSendComment(parent.adapter, body, DiaryViewHolder.getCommentsView(parent.holder), parent.diary, commentDialog, DiaryViewHolder.getCommentCountView(parent.holder));
    }
}
