/*
 * Posts a top-level comment on a diary shown in a forward row. The JSON carries the text, the
 * adapter's currentUserId, the diary id and its author's user id with type 1. It is sent as a
 * UTF-8 JSON body through sendComment.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryReplySubmitListener implements DiaryListCommentDialog.CommentCallback {
    public final DiaryReplyClickListener owner;
    public final DiaryListCommentDialog dialog;

    public DiaryReplySubmitListener(DiaryReplyClickListener owner, DiaryListCommentDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", text);
            json.put("replyUserId",  owner.adapter.currentUserId);
            json.put("replyedId", owner.diary.getId());
            json.put("replyedUserId", owner.diary.getUserId());
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = json.toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);

        // Unlike DiaryCommentSubmitListener, this targets forwardCommentsView. The dialog and
        // comment count text are passed along for sendComment to use.
        owner.adapter.sendComment(body, owner.holder.forwardCommentsView, owner.diary, dialog, owner.holder.commentCountText);
    }
}
