/*
 * Carries out the action chosen in the sheet for a reply inside a top-level comment, and each
 * action first dismisses that sheet. Reply opens a text dialog whose submission goes to
 * ReplyTextCallback. Delete asks for confirmation and then lets the hosting DiaryDetailActivity
 * remove the reply by id. Report starts ReportActivity with the ids of both the top-level comment
 * and the reply. The adapter, holder and row are reached through the CommentContentListener that
 * created this callback.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.DiaryReplyBottomFuncDialog;

public class CommentFuncCallback implements DiaryReplyBottomFuncDialog.ReplyActionListener {
    public final DiaryReplyBottomFuncDialog dialog;
    public final CommentBean bean;
    public final CommentContentListener contentListener;

    public CommentFuncCallback(CommentContentListener contentListener, DiaryReplyBottomFuncDialog dialog, CommentBean bean) {
        this.contentListener = contentListener;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onReplyClick() {
        dialog.dismiss();
        // This local variable shadows the sheet field, so from here on dialog means the new
        // text-entry dialog, which postComment dismisses once the reply succeeds.
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setHint("回复 " + bean.getReplyUserName());
        dialog.setListener(new ReplyTextCallback(this, dialog));
        dialog.show(((FragmentActivity) DiaryDetailCommentListAdapter.getContext(contentListener.adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onDeleteClick() {
        dialog.dismiss();
        CommonConfirmDialog dialog = new CommonConfirmDialog(DiaryDetailCommentListAdapter.getContext(contentListener.adapter));
        dialog.setMessage("确定要删除该条评论吗？");
        dialog.setOnConfirmListener(() -> {
            deleteComment(bean);
        });
        dialog.show();
    }

    private void deleteComment(CommentBean item) {
        // The adapter's context must be a DiaryDetailActivity, because any other context fails
        // this cast.
        DiaryDetailActivity activity = (DiaryDetailActivity) DiaryDetailCommentListAdapter.getContext(contentListener.adapter);
        activity.deleteComment(item.getId());
    }

    @Override
    public void onReportClick() {
        dialog.dismiss();
        Log.d("TAG", "onViewClick: 4");
        Intent intent = new Intent(DiaryDetailCommentListAdapter.getContext(contentListener.adapter), ReportActivity.class);
        // diaryId is the top-level comment's id; replyId is the tapped reply's own id.
        intent.putExtra("userId", DiaryDetailCommentListAdapter.getCurrentUserId(contentListener.adapter));
        // Both type and complainedObjType are fixed at 2, the same values sent when reporting from
        // a top-level comment's sheet.
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("diaryId", contentListener.item.getId());
        intent.putExtra("replyId", bean.getId());
        DiaryDetailCommentListAdapter.getContext(contentListener.adapter).startActivity(intent);
    }
}
