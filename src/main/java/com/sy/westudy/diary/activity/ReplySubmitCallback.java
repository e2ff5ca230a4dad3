/*
 * Builds the reply request when the dialog reports sent text, and hands it with the dialog to the
 * activity's postComment. That method dismisses the dialog only on success.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplySubmitCallback implements DiaryListCommentDialog.CommentCallback {

    public final ReplyClickListener replyListener;
    public final DiaryListCommentDialog dialog;

    public ReplySubmitCallback(ReplyClickListener replyListener, DiaryListCommentDialog dialog) {
        this.replyListener = replyListener;
        this.dialog = dialog;
    }


    @Override
    public void onCommentSent(String replyContent) {
        // The body carries the typed text, the current user as replier, and the shown comment and
        // its author as the reply target, with type 3.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replyContent", replyContent);
            jsonObject.put("replyUserId", replyListener.activity.userId);
            jsonObject.put("replyedId", replyListener.rows.getId());
            jsonObject.put("replyedUserId", replyListener.rows.getUserId());
            jsonObject.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The activity and the target comment both come from the ReplyClickListener that opened
        // the dialog.
        replyListener.activity.postComment(body, dialog);
    }
}
