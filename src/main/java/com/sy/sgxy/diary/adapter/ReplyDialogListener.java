/*
 * Posts a reply to an existing comment when the reply dialog opened from a tapped comment is
 * submitted. The payload names the current user, the replied comment's id and that comment's reply
 * user id. It is sent through the adapter's postComment, which on success prepends the reply into
 * the holder's comments view for the diary held by the CommentContentClickListener.
 */
package com.sy.sgxy.diary.adapter;

import a9.a0_2;
import a9.g0_2;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDialogListener implements DiaryListCommentDialog.SubmitListener {
    public final CommentContentClickListener listener;
    public final CommentBean comment;
    public final DiaryListCommentDialog dialog;

    public ReplyDialogListener(CommentContentClickListener listener, CommentBean comment, DiaryListCommentDialog dialog) {
        super();
        this.listener = listener;
        this.comment = comment;
        this.dialog = dialog;

    }

    @Override
    public void onSubmit(String content) {
        JSONObject commentJson = new JSONObject();
        try {
            commentJson.put("replyContent", content);
            commentJson.put("replyUserId", LearnDiaryAdapter.getCurrentUserId(listener.adapter));
            commentJson.put("replyedId", comment.getId());
            commentJson.put("replyedUserId", comment.getReplyUserId());
            // Replying to a comment of type 1 sends type 2; replying to one of any other type, for
            // example 2 or 3, sends 3.
            if(comment.getType() == 1) {
                commentJson.put("type", 2);
            }else{
                commentJson.put("type", 3);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the reply is still sent with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        String content1 = commentJson.toString();
        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), content1);
        LearnDiaryAdapter.submitComment(listener.adapter, requestBody, listener.holder.commentsView, listener.diary, dialog);
    }

}
