/*
 * Carries out the action chosen in the sheet opened from a top-level comment's text. Reply
 * dismisses the sheet and opens a text dialog. Its submission builds a JSON body addressed to the
 * top-level row and its author, with type 2, and posts it through the adapter into that row's
 * reply view. Delete only dismisses the sheet. Report dismisses it and starts ReportActivity,
 * passing the row's id as both diaryId and replyId.
 */
package com.sy.sgxy.diary.adapter;

import http.MediaType;
import http.RequestBody;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.DiaryReplyBottomFuncDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyFuncCallback implements DiaryReplyBottomFuncDialog.ReplyActionListener {

    public final DiaryReplyBottomFuncDialog dialog;
    public final CommentBean bean;
    public final CommentTextClickListener textListener;

    public ReplyFuncCallback(CommentTextClickListener textListener, DiaryReplyBottomFuncDialog dialog, CommentBean bean) {
        this.textListener = textListener;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onReplyClick() {
        dialog.dismiss();
        // This variable shadows the sheet field. The anonymous listener below captures this text
        // dialog, which postComment dismisses on success.
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setHint("回复 " + textListener.item.getUserName());
        dialog.setListener(new DiaryListCommentDialog.SubmitListener() {
            @Override
            public void onSubmit(String content) {
                JSONObject json = new JSONObject();
                // If a JSONException occurs, the object is left partly filled, but the body is
                // still built and sent.
                try {
                    json.put("replyContent", content);
                    json.put("replyUserId", DiaryDetailCommentListAdapter.getCurrentUserId(textListener.adapter));
                    // The reply targets the top-level row: replyedId is the row's id and
                    // replyedUserId is its author, while replyUserId is the current user.
                    json.put("replyedId", textListener.item.getId());
                    json.put("replyedUserId", textListener.item.getUserId());
                    json.put("type", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = json.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

                // The holder captured at bind time supplies the reply view that shows the new
                // reply once the post succeeds.
                DiaryDetailCommentListAdapter.invokePostComment(textListener.adapter, body,
                        DiaryDetailCommentListAdapter.CommentViewHolder.getRepliesView(textListener.holder), textListener.item, dialog);
            }
        });
        dialog.show(((FragmentActivity) DiaryDetailCommentListAdapter.getContext(textListener.adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onDeleteClick() {
        dialog.dismiss();
    }

    @Override
    public void onReportClick() {
        dialog.dismiss();
        Intent intent = new Intent(DiaryDetailCommentListAdapter.getContext(textListener.adapter), ReportActivity.class);
        intent.putExtra("userId", DiaryDetailCommentListAdapter.getCurrentUserId(textListener.adapter));
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("diaryId", textListener.item.getId());
        intent.putExtra("replyId", textListener.item.getId());
        DiaryDetailCommentListAdapter.getContext(textListener.adapter).startActivity(intent);
    }
}
