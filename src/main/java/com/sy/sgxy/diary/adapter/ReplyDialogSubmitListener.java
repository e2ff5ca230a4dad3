/*
 * Sends a new top-level comment on a forwarded diary row. onSubmit takes the dialog's text and
 * builds a JSON body addressed to the diary and its author, with type 1. It hands that body to
 * invokeSendComment along with the dialog and the parent's diary.
 */
package com.sy.sgxy.diary.adapter;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.ForwardDiaryViewHolder;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDialogSubmitListener implements DiaryListCommentDialog.SubmitListener {
    public final ReplyDialogClickListener parent;
    public final DiaryListCommentDialog commentDialog;

    public ReplyDialogSubmitListener(ReplyDialogClickListener parent, DiaryListCommentDialog commentDialog) {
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
            // its author.
            json.put("replyedId", parent.diary.getId());
            json.put("replyedUserId", parent.diary.getUserId());
            json.put("type", 1);  //一级评论
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        // The body is UTF-8 JSON carrying the five keys set above, for example type 1 with the
        // diary's id and author id.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // Passes the forwarded row's comments view and count view, as standard rows do.
        DiaryListAdapter.invokeSendComment(parent.adapter, body, ForwardDiaryViewHolder.getCommentsView(parent.holder), parent.diary, commentDialog, ForwardDiaryViewHolder.getCommentCountView(parent.holder));
    }
}
