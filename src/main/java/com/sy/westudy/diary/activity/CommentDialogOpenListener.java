/*
 * Shows the comment input dialog when tapped and binds it to a ReplyCommentSubmitListener. That
 * listener reads this listener's activity and diary fields to post the entered text against this
 * diary.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import listener.OnViewClickListener;

public class CommentDialogOpenListener extends OnViewClickListener {
    final DiaryDetailActivity activity;
    // 缓存的post信息
    final DiaryBean diary;

    public CommentDialogOpenListener(DiaryDetailActivity context, DiaryBean diary) {
        this.activity = context;
        this.diary = diary;
    }

    @Override
    public void onViewClick(View v) {
        // 3.1 先弹出回复楼层的输入框

        DiaryListCommentDialog dlg = new DiaryListCommentDialog();
        // The callback holds both this listener and the dialog, so the submitted text, the diary
        // and the dialog reach sendComment together.
        dlg.setCallback(new ReplyCommentSubmitListener(this, dlg));
        // 3.2 显示弹窗
        dlg.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");

    }
}
