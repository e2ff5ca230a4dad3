/*
 * Acts on the bottom action sheet that CommentReplyClickListener opens for a top-level comment.
 * Every action dismisses the sheet first. Reply opens a text-input dialog and posts a type 2 reply
 * to the row through the adapter's sendComment, which adds it to the nested list in the holder the
 * listener captured. Report starts ReportActivity. Delete does nothing beyond dismissing.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActionCallback implements DiaryReplyBottomFuncDialog.ReplyFuncListener {

    public final CommentReplyClickListener listener;
    public final DiaryReplyBottomFuncDialog dialog;
    public final CommentBean bean;

    public ReplyActionCallback(CommentReplyClickListener listener, DiaryReplyBottomFuncDialog dialog, CommentBean bean) {
        this.listener = listener;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onDelete() {
        // The sheet has no delete option here, because the caller never enables it.
        dialog.dismiss();
    }

    @Override
    public void onReply() {

        dialog.dismiss();

        DiaryListCommentDialog diaryListCommentDialog = new DiaryListCommentDialog();


        // The hint names the top-level comment's author, the same user that replyedUserId points
        // to below.
        diaryListCommentDialog.setHint("回复 " + listener.rows.getUserName());
        diaryListCommentDialog.setCallback(new DiaryListCommentDialog.CommentCallback() {
            @Override
            public void onCommentSent(String inputName) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // replyedId is the top-level row's id. Type 2 is also what ReplySubmitListener
                    // sends when the replied-to bean has type 1.
                    jsonObject.put("replyContent", inputName);
                    jsonObject.put("replyUserId", listener.adapter.currentUserId);
                    jsonObject.put("replyedId", listener.rows.getId());
                    jsonObject.put("replyedUserId", listener.rows.getUserId());
                    jsonObject.put("type", 2);
                } catch (JSONException e) {
                    // If a put fails, the body is sent with whatever fields were added before the
                    // failure.
                    e.printStackTrace();
                }
                String toJson = jsonObject.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
                // Passes the input dialog so that sendComment can dismiss it once the server
                // returns code 0. On any other result it stays open.
                listener.adapter.sendComment(body, listener.holder.commentLayout, listener.rows,
                        diaryListCommentDialog);
            }
        });
        diaryListCommentDialog.show(((FragmentActivity) listener.adapter.context).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onReportClick() {
        dialog.dismiss();
        Intent intent = new Intent(listener.adapter.context, ReportActivity.class);
        // Uses the same extra keys, and the same type values, as
        // ContentActionCallback.onReportClick.
        intent.putExtra("userId", listener.adapter.currentUserId);
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("diaryId", listener.rows.getId());
        intent.putExtra("replyId", listener.rows.getId());
        listener.adapter.context.startActivity(intent);
    }
}
