/*
 * Handles taps on the nested replies shown in a comment row's DiaryCommentsView. A tap opens a
 * bottom action sheet for the tapped reply. The sheet gets a ContentActionCallback that holds this
 * listener, so its later actions can reach the adapter, the top-level row and that row's view
 * holder.
 */
package com.sy.westudy.diary.adapter;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;

public class CommentContentListener implements DiaryCommentsView.CommentsCallback {
    public final DiaryDetailCommentListAdapter adapter;
    public final DiaryDetailCommentListAdapter.CommentViewHolder viewHolder;
    public final DiaryReplyRows rows;

    public CommentContentListener(DiaryDetailCommentListAdapter adapter,
            DiaryDetailCommentListAdapter.CommentViewHolder viewHolder, DiaryReplyRows rows) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.rows = rows;
    }

    @Override
    public void onViewAll() {
    }

    @Override
    public void onCommentClick(CommentBean bean) {
        DiaryReplyBottomFuncDialog dialog = new DiaryReplyBottomFuncDialog();
        Log.d("TAG", "onContentClick: " + bean.getId() + "  " + adapter.currentUserId);
        // Delete is offered only when the reply's author is the current user. currentUserId stays
        // 0 until the adapter has been attached.
        if (bean.getReplyUserId() == adapter.currentUserId) {
            dialog.enableDelete();
        }
        dialog.setComment(bean);
        dialog.setListener(new ContentActionCallback(this, dialog, bean));
        // The adapter context must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");


    }
}
