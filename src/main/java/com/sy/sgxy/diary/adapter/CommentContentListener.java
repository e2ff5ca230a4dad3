/*
 * Shows the reply action sheet when a reply inside a top-level comment's reply list is tapped. The
 * sheet's extra actions are enabled only when the reply's author id equals the adapter's current
 * user id. Its choices go to a CommentFuncCallback that keeps this listener, so later steps can
 * reach the adapter, the row's view holder and the top-level row.
 */
package com.sy.sgxy.diary.adapter;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.DiaryReplyRows;
import com.sy.sgxy.widgets.DiaryCommentsView;
import com.sy.sgxy.widgets.DiaryReplyBottomFuncDialog;

public class CommentContentListener implements DiaryCommentsView.CommentItemCallback {
    public final DiaryDetailCommentListAdapter adapter;
    public final DiaryDetailCommentListAdapter.CommentViewHolder holder;
    public final DiaryReplyRows item;

    public CommentContentListener(DiaryDetailCommentListAdapter adapter, DiaryDetailCommentListAdapter.CommentViewHolder holder, DiaryReplyRows item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onReplyClick(CommentBean comment) {
        DiaryReplyBottomFuncDialog replyBottomFuncDialog = new DiaryReplyBottomFuncDialog();
        Log.d("TAG", "onContentClick: " + comment.getId() + "  " + DiaryDetailCommentListAdapter.getCurrentUserId(adapter));
        // The adapter reads the current user id from preferences when it is attached, and stores
        // -1 when no value is stored, so in that case no reply's author id matches.
        if (comment.getReplyUserId() == DiaryDetailCommentListAdapter.getCurrentUserId(adapter)) {
            replyBottomFuncDialog.enableExtraActions();
        }
        replyBottomFuncDialog.setComment(comment);

        replyBottomFuncDialog.setListener(new CommentFuncCallback(this, replyBottomFuncDialog, comment));
        replyBottomFuncDialog.show(((FragmentActivity) DiaryDetailCommentListAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");
    }

    @Override
    public void onDetailClick() {

    }
}
