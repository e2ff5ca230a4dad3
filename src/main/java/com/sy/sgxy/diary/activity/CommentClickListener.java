/*
 * Opens a comment dialog for the diary shown in an original-post header. The dialog's submit goes
 * through CommentSubmitListener, which reaches back through this listener for the activity and the
 * diary.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import click.ViewClickListener;

public class CommentClickListener extends ViewClickListener{

        public final DiaryDetailActivity activity;
        public final DiaryBean diary;

        public CommentClickListener(DiaryDetailActivity activity, DiaryBean diary) {
            this.activity = activity;
            this.diary = diary;
        }
        @Override
        public void onViewClick(View v) {

            DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
            // The submit listener gets this click listener, for the activity and the diary, and
            // the dialog itself, which sendComment dismisses on success.
            commentDialog.setListener(new CommentSubmitListener(this, commentDialog));
            commentDialog.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");
        }

}
