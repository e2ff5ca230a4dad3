/*
 * Opens a comment dialog when the repost header's comment icon is tapped. The dialog's submit goes
 * to ReplySubmitListener, which sends a reply to the repost itself.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import click.ViewClickListener;

public class ReplyClickListener extends ViewClickListener {

    public final DiaryDetailActivity activity;
    public final DiaryBean diary;

    public ReplyClickListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary = diary;
    }

    @Override
    public void onViewClick(View v) {

        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
        // A fresh dialog is made on every tap, and the submit listener keeps it so sendComment can
        // dismiss it.
        commentDialog.setListener(new ReplySubmitListener(this, commentDialog));
        commentDialog.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }


}
