/*
 * Opens the top-level comment dialog for a standard diary row when its view is clicked. The dialog
 * is wired to CommentSubmitListener, which reads the adapter, diary and holder fields set here to
 * build and send the comment.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.DiaryViewHolder;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import listener.ViewClickListener;

public class CommentDialogClickListener extends ViewClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;
    public final DiaryViewHolder holder;


    public CommentDialogClickListener(DiaryListAdapter adapter, DiaryBean diary, DiaryViewHolder holder) {
        super();
        this.adapter = adapter;
        this.diary = diary;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
        // The submit listener gets this listener, for the diary and row views, and the dialog
        // itself, which it passes on to invokeSendComment.
        commentDialog.setListener(new CommentSubmitListener(this, commentDialog));
        commentDialog.show(((FragmentActivity) DiaryListAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
