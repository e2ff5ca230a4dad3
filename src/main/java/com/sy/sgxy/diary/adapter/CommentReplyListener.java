/*
 * Posts a top-level comment on a diary when the comment dialog opened from the action popup is
 * submitted. The JSON payload links the current user to the diary id and the diary author's id.
 * The adapter's postComment sends it and, on success, closes the dialog and prepends the new
 * comment into the holder's comments view.
 */
package com.sy.sgxy.diary.adapter;

import a9.a0_2;
import a9.g0_2;

import com.sy.sgxy.widgets.DiaryListCommentDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyListener implements DiaryListCommentDialog.SubmitListener {
    public final CommentClickListener listener;
    public final DiaryListCommentDialog dialog;

    public CommentReplyListener(CommentClickListener listener, DiaryListCommentDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSubmit(String content) {
        JSONObject commentJson = new JSONObject();
        try {
            commentJson.put("replyContent", content);
            commentJson.put("replyUserId", LearnDiaryAdapter.getCurrentUserId(listener.adapter));
            commentJson.put("replyedId", listener.diaryItem.getId());
            commentJson.put("replyedUserId", listener.diaryItem.getUserId());
            // Type 1 is sent here, where replyedId is a diary id; ReplyDialogListener sends 2 or
            // 3, where replyedId is a comment id.
            commentJson.put("type", 1);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request is still sent with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        String content1 = commentJson.toString();
        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), content1);
        LearnDiaryAdapter.submitComment(listener.adapter, requestBody, listener.holder.commentsView,
                listener.diaryItem, dialog);
    }
}
