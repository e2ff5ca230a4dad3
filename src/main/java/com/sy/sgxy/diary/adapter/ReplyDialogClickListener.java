/*
 * Opens the top-level comment dialog for a forwarded diary row when its view is clicked. The
 * dialog is wired to ReplyDialogSubmitListener, which reads the adapter, diary and holder fields
 * set here to build and send the comment.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.ForwardDiaryViewHolder;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import listener.ViewClickListener;

public class ReplyDialogClickListener extends ViewClickListener {

    public final DiaryListAdapter adapter;
    public final DiaryBean diary;
    public final ForwardDiaryViewHolder holder;


    public ReplyDialogClickListener(DiaryListAdapter adapter, DiaryBean diary, ForwardDiaryViewHolder holder) {
        super();
        this.adapter = adapter;
        this.diary = diary;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
        // The submit listener gets this listener, for the diary and the forwarded row's views, and
        // the dialog, which it passes on to invokeSendComment.
        commentDialog.setListener(new ReplyDialogSubmitListener(this, commentDialog));
        commentDialog.show(((FragmentActivity) DiaryListAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
