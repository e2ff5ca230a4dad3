/*
 * Turns text submitted in the reply dialog for a nested reply into a JSON post aimed at that reply
 * and its author. It then posts it through the adapter, so the result appears in the top-level
 * row's reply list.
 */
package com.sy.sgxy.diary.adapter;

import http.MediaType;
import http.RequestBody;

import com.sy.sgxy.widgets.DiaryListCommentDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyTextCallback implements DiaryListCommentDialog.SubmitListener {
    public final CommentFuncCallback funcCallback;
    public final DiaryListCommentDialog dialog;

    public ReplyTextCallback(CommentFuncCallback funcCallback, DiaryListCommentDialog dialog) {
        this.funcCallback = funcCallback;
        this.dialog = dialog;
    }

    @Override
    public void onSubmit(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", content);
            json.put("replyUserId", DiaryDetailCommentListAdapter.getCurrentUserId(funcCallback.contentListener.adapter));
            json.put("replyedId", funcCallback.bean.getId());
            json.put("replyedUserId", funcCallback.bean.getReplyUserId());
            // For example, a replied bean of type 1 sends type 2, and a bean of type 2 sends type
            // 3.
            if (funcCallback.bean.getType() == 1) {
                json.put("type", 2);
            } else {
                json.put("type", 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        // The new reply is added to the top-level row's list, not nested under the tapped reply.
        DiaryDetailCommentListAdapter.invokePostComment(funcCallback.contentListener.adapter, body,
                DiaryDetailCommentListAdapter.CommentViewHolder.getRepliesView(funcCallback.contentListener.holder),
                funcCallback.contentListener.item, dialog);
    }
}
