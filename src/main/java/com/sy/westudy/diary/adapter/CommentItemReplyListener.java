/*
 * Builds the JSON reply to an existing comment and passes it, as a UTF-8 JSON request body, to the
 * adapter's sendComment. The call also gets the owner's forward comments view, diary, dialog and
 * comment count text. The replying user is the adapter's currentUserId, and the replied-to id and
 * user come from the clicked comment.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemReplyListener implements DiaryListCommentDialog.CommentCallback {
    public final CommentItemListener owner;
    public final CommentBean comment;
    public final DiaryListCommentDialog dialog;

    public CommentItemReplyListener(CommentItemListener owner, CommentBean comment, DiaryListCommentDialog dialog) {
        this.owner = owner;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", text);
            json.put("replyUserId", owner.adapter.currentUserId);
            json.put("replyedId", comment.getId());
            json.put("replyedUserId", comment.getReplyUserId());
            // A reply to a type 1 comment is sent as type 2; a reply to any other type, such as 2
            // or 3, is sent as type 3.
            if (comment.getType() == 1) {
                json.put("type", 2);
            } else {
                json.put("type", 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = json.toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        owner.adapter.sendComment(body, owner.holder.forwardCommentsView, owner.diary, dialog, owner.holder.commentCountText);
    }
}
