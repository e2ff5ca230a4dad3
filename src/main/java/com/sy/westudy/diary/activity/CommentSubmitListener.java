/*
 * Builds a JSON comment on a diary from text submitted in the dialog and passes it to the
 * activity's sendComment. The diary and the dialog go along with it. The activity, its current
 * user id and the diary are all reached through the CommentDialogClickListener that opened the
 * dialog.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSubmitListener implements DiaryListCommentDialog.CommentCallback {
    final CommentDialogClickListener clickListener;
    final DiaryListCommentDialog dialog;

    public CommentSubmitListener(CommentDialogClickListener listener, DiaryListCommentDialog dialog) {
        this.clickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCommentSent(String replyInfo) {
        //  评论主楼
        JSONObject jsonObject = new JSONObject();
        try {
            // The body names the submitted text, the current user, the diary id and the diary's
            // author. For example, user 3 commenting on diary 42 by user 7 sends replyUserId 3,
            // replyedId 42 and replyedUserId 7.
            jsonObject.put("replyContent", replyInfo);
            jsonObject.put("replyUserId", clickListener.activity.userId);
            jsonObject.put("replyedId", clickListener.diary.getId());
            jsonObject.put("replyedUserId", clickListener.diary.getUserId());
            jsonObject.put("type", 1);// type=1表示评论
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String replyInfoArrayString = jsonObject.toString();
        // 3.3 生成请求体
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), replyInfoArrayString);
        // 3.4 发送请求并接收回复
        clickListener.activity.sendComment(requestBody, clickListener.diary, dialog);
    }
}
