/*
 * Builds a JSON comment from text submitted in the dialog and hands it, with the diary and the
 * dialog, to the activity's sendComment. The activity, the current user id and the diary are
 * reached through the CommentDialogOpenListener that opened the dialog.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyCommentSubmitListener implements DiaryListCommentDialog.CommentCallback {

    final CommentDialogOpenListener openListener;
    final DiaryListCommentDialog dialog;

    public ReplyCommentSubmitListener(CommentDialogOpenListener listener, DiaryListCommentDialog dialog) {
        this.openListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String replyInfo) {
        // 3.2 生成回复内容
        JSONObject jsonObject = new JSONObject();
        try {
            // The target is this diary and its author, with the current user as sender. For
            // example, user 5 on diary 10 by user 2 gives replyUserId 5, replyedId 10 and
            // replyedUserId 2.
            jsonObject.put("replyContent", replyInfo);
            jsonObject.put("replyUserId", openListener.activity.userId);
            jsonObject.put("replyedId", openListener.diary.getId());
            jsonObject.put("replyedUserId", openListener.diary.getUserId());
            jsonObject.put("type", 1);// type=1表示评论
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String replyInfoArrayString = jsonObject.toString();
        // 3.3 生成请求体
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), replyInfoArrayString);
        // 3.4 发送请求并接收回复
        openListener.activity.sendComment(requestBody, openListener.diary, dialog);
    }
}
