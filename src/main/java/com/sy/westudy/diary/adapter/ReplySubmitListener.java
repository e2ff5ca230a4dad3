/*
 * Submits a reply to a nested reply, typed into the input dialog that
 * ContentActionCallback.onReply opens. It builds the JSON body from the tapped reply bean and the
 * current user's id. It then calls the adapter's sendComment with the top-level row and that row
 * holder's comment view, so the new reply appears under that row.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplySubmitListener implements DiaryListCommentDialog.CommentCallback {


    public final ContentActionCallback callback;
    public final DiaryListCommentDialog dialog;

    public ReplySubmitListener(ContentActionCallback callback, DiaryListCommentDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String inputName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replyContent", inputName);
            jsonObject.put("replyUserId", callback.listener.adapter.currentUserId);
            // The target is the nested reply itself, by its id and its author.
            jsonObject.put("replyedId", callback.bean.getId());
            jsonObject.put("replyedUserId", callback.bean.getReplyUserId());
            // A bean of type 1 gets a reply of type 2. Any other type gets type 3, so a bean of
            // type 2 or 3 produces type 3.
            if (callback.bean.getType() == 1) {
                jsonObject.put("type", 2);
            } else {
                jsonObject.put("type", 3);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String toJson = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
        // The reply is added to the top-level row's nested list, not under the bean it answers.
        callback.listener.adapter.sendComment(body, callback.listener.viewHolder.commentLayout, callback.listener.rows, dialog);
    }
}
