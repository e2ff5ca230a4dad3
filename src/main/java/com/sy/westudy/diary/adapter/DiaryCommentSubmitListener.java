/*
 * Posts a comment directly on a diary. The text, the adapter's currentUserId, the diary id and the
 * diary author's user id go into a JSON object. It is sent as a UTF-8 JSON body through the
 * adapter's sendComment, which also gets the holder's commentsView, the comment count text and the
 * dialog.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCommentSubmitListener implements DiaryListCommentDialog.CommentCallback {
    public final DiaryCommentClickListener owner;
    public final DiaryListCommentDialog dialog;

    public DiaryCommentSubmitListener(DiaryCommentClickListener owner, DiaryListCommentDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", text);
            json.put("replyUserId", owner.adapter.currentUserId);
            json.put("replyedId", owner.diary.getId());
            json.put("replyedUserId", owner.diary.getUserId());
            // Type 1 marks a comment on the diary itself, while replies to comments use type 2 or
            // 3.
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = json.toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);

        owner.adapter.sendComment(body, owner.holder.commentsView, owner.diary, dialog, owner.holder.commentCountText);
    }
}
