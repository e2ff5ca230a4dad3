/*
 * Opens a comment dialog when the comment action on a DiaryViewHolder row is clicked. The dialog's
 * send callback is a DiaryCommentSubmitListener, which reads this listener's adapter, diary and
 * holder to post a top-level comment on the diary.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import listener.OnViewClickListener;

public class DiaryCommentClickListener extends OnViewClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;
    public final DiaryListAdapter.DiaryViewHolder holder;

    public DiaryCommentClickListener(DiaryListAdapter adapter, DiaryBean diary, DiaryListAdapter.DiaryViewHolder holder) {
        this.adapter = adapter;
        this.diary = diary;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setCallback(new DiaryCommentSubmitListener(this, dialog));
        // Needs the adapter's activity to be a FragmentActivity for this cast to succeed.
        dialog.show(((FragmentActivity) adapter.activity).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
