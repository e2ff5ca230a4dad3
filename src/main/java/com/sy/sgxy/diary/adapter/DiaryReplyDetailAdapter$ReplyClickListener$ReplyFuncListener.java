/*
 * Reacts to the choices in the bottom dialog opened for a reply. Cancel just dismisses it, reply
 * opens a comment input dialog and sends the typed text through the adapter, and report opens the
 * report screen for that reply. Each handler dismisses the bottom dialog first, and the comment
 * bean, adapter and current user id all come from the click listener that created this object.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.DiaryReplyBottomFuncDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryReplyDetailAdapter$ReplyClickListener$ReplyFuncListener implements DiaryReplyBottomFuncDialog.ReplyActionListener {
    public final DiaryReplyDetailAdapter$ReplyClickListener clickListener;
    public final DiaryReplyBottomFuncDialog dialog;

    public DiaryReplyDetailAdapter$ReplyClickListener$ReplyFuncListener(DiaryReplyDetailAdapter$ReplyClickListener clickListener, DiaryReplyBottomFuncDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onReply() {
        dialog.dismiss();
        // Final so the anonymous SubmitListener can pass this same input dialog to callSendReply,
        // which dismisses it only after a reply succeeds with code 0.
        final DiaryListCommentDialog d = new DiaryListCommentDialog();
        d.setHint("回复 " + clickListener.bean.getReplyUserName());
        d.setListener(new DiaryListCommentDialog.SubmitListener() {
            @Override
            public void onSubmit(String txt) {
                JSONObject json = new JSONObject();
                try {
                    json.put("replyContent", txt);
                    // The current user is the one replying, while the bean's id and reply user id
                    // identify the reply being answered.
                    json.put("replyUserId", DiaryReplyDetailAdapter.getCurrentUserId(clickListener.adapter));
                    json.put("replyedId", clickListener.bean.getId());
                    json.put("replyedUserId", clickListener.bean.getReplyUserId());
                    json.put("type", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = json.toString();
                RequestBody body = RequestBody.create(
                        MediaType.f("application/json; charset=utf-8"), params);
                DiaryReplyDetailAdapter.callSendReply(clickListener.adapter, body, clickListener.bean, d);
            }
        });
        // Casts the adapter's context to FragmentActivity to get its fragment manager, so the
        // adapter must be built with an activity context of that kind.
        d.show(((FragmentActivity) DiaryReplyDetailAdapter.getContext(clickListener.adapter)).getSupportFragmentManager(),
                "DiaryListCommentDialog");
    }

    @Override
    public void onReportClick() {
        dialog.dismiss();
        Intent intent = new Intent(DiaryReplyDetailAdapter.getContext(clickListener.adapter), ReportActivity.class);
        intent.putExtra("userId", DiaryReplyDetailAdapter.getCurrentUserId(clickListener.adapter));
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("replyId", clickListener.bean.getId());
        DiaryReplyDetailAdapter.getContext(clickListener.adapter).startActivity(intent);
    }
}
