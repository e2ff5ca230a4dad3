/*
 * Shows a comment input dialog on the diary detail activity when tapped. It attaches a
 * CommentSubmitListener, which reads this listener's package-visible activity and diary fields
 * once the text is submitted.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

public class CommentDialogClickListener implements View.OnClickListener{

    final DiaryDetailActivity activity;
    final DiaryBean diary;

    public CommentDialogClickListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        // 弹出回复对话框
        DiaryListCommentDialog dlg = new DiaryListCommentDialog();
        // The submit listener keeps the dialog so that sendComment receives the same instance that
        // is shown below.
        dlg.setCallback(new CommentSubmitListener(this, dlg));
        dlg.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }

}
