/*
 * Shows a comment input dialog over the diary detail activity when tapped. The dialog is wired to
 * a CommentButtonSubmitListener, which reaches back through this listener's package-visible
 * activity and diary fields to build and send the comment.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import listener.OnViewClickListener;

public class CommentButtonClickListener extends OnViewClickListener {
    final DiaryDetailActivity activity;
    // 缓存的post信息
    final DiaryBean diary;

    public CommentButtonClickListener(DiaryDetailActivity context, DiaryBean diary) {
        this.activity = context;
        this.diary = diary;
    }

    @Override
    public void onViewClick(View v) {
        // 2.1 先弹出回复输入框，容器是整个activity
        DiaryListCommentDialog dlg = new DiaryListCommentDialog();
        // The callback is attached before show() and also keeps a reference to this dialog, so
        // sendComment later receives the same dialog instance.
        dlg.setCallback(new CommentButtonSubmitListener(this, dlg));
        // 2.2 显示弹窗
        dlg.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
