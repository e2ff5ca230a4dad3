/*
 * Turns text submitted from the comment dialog into a JSON comment request and hands it to the
 * diary detail activity for sending. The current user id, the diary and the activity are all
 * reached through the CommentButtonClickListener that opened the dialog. That dialog is passed to
 * sendComment along with the request body and the diary.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentButtonSubmitListener implements DiaryListCommentDialog.CommentCallback {

    final CommentButtonClickListener commentButtonListener;
    final DiaryListCommentDialog dialog;

    public CommentButtonSubmitListener(CommentButtonClickListener listener, DiaryListCommentDialog dialog){
        this.commentButtonListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String replyInfo) {
        // 2.2 生成回复内容
        JSONObject jsonObject = new JSONObject();
        try {
            // The diary and its author are the targets, under replyedId and replyedUserId.
            // replyUserId is the current user id held on the activity.
            jsonObject.put("replyContent",replyInfo);
            jsonObject.put("replyUserId", commentButtonListener.activity.userId);
            jsonObject.put("replyedId", commentButtonListener.diary.getId());
            jsonObject.put("replyedUserId", commentButtonListener.diary.getUserId());
            jsonObject.put("type",1);// type=1表示评论
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String replyInfoArrayString = jsonObject.toString();
        // 2.3 生成请求体
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , replyInfoArrayString);
        // 2.4 发送请求并接收回复
        commentButtonListener.activity.sendComment(requestBody, commentButtonListener.diary, dialog);
    }
}
