/*
 * Handles the actions of the bottom sheet opened from a reply, and each action first dismisses the
 * sheet. Reply opens a DiaryListCommentDialog; the sent text is packed into JSON and passed to the
 * adapter's postReply together with that dialog. Report starts ReportActivity with the current
 * user and the reply id. The ReplyMoreClickListener supplies both the adapter and the comment
 * these actions use.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyBottomFuncCallback implements DiaryReplyBottomFuncDialog.ReplyFuncListener {
    public final ReplyMoreClickListener listener;
    public final DiaryReplyBottomFuncDialog dialog;

    public ReplyBottomFuncCallback(ReplyMoreClickListener listener, DiaryReplyBottomFuncDialog replyFuncDialog) {
        this.listener = listener;
        this.dialog = replyFuncDialog;
    }

    @Override
    public void onDelete() {
        dialog.dismiss();

    }

    @Override
    public void onReply() {
        dialog.dismiss();
        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();

        commentDialog.setHint("回复 "+listener.comment.getReplyUserName());
        commentDialog.setCallback(new DiaryListCommentDialog.CommentCallback() {
            @Override
            public void onCommentSent(String text) {
                JSONObject json=new JSONObject();
                try {
                    json.put("replyContent",text);
                    // replyUserId is the logged-in user; replyedId and replyedUserId come from the
                    // tapped comment, so the new reply targets it.
                    json.put("replyUserId",listener.adapter.getCurrentUserId());
                    json.put("replyedId",listener.comment.getId());
                    json.put("replyedUserId",listener.comment.getReplyUserId());
                    json.put("type",3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String commentData=json.toString();
                RequestBody commentBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),commentData);

                // The dialog is handed over so postReply can dismiss it only after the server
                // accepts the reply; otherwise it stays open.
                listener.adapter.postReply(commentBody,listener.comment,commentDialog);

            }
        });
        // The cast requires the adapter's Context to be a FragmentActivity; any other Context
        // throws ClassCastException here.
        commentDialog.show(((FragmentActivity)listener.adapter.getContext()).getSupportFragmentManager(), "DiaryListCommentDialog");

    }

    @Override
    public void onReportClick() {
        dialog.dismiss();
        Intent intent=new Intent(listener.adapter.getContext(), ReportActivity.class);
        intent.putExtra("userId",listener.adapter.getCurrentUserId());
        intent.putExtra("type",2);
        intent.putExtra("complainedObjType",2);
        // The reply is identified by the comment's id under the "replyId" extra, alongside the
        // reporter's id under "userId".
        intent.putExtra("replyId",listener.comment.getId());
        listener.adapter.getContext().startActivity(intent);
    }
}
