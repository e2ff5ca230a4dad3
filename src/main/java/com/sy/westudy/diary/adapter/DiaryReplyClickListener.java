/*
 * Opens a comment dialog for a diary row bound to a ForwardDiaryViewHolder. Sent text goes to a
 * DiaryReplySubmitListener, which posts it as a top-level comment into the holder's forward
 * comments view.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import listener.OnViewClickListener;

public class DiaryReplyClickListener extends OnViewClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;
    public final DiaryListAdapter.ForwardDiaryViewHolder holder;

    public DiaryReplyClickListener(DiaryListAdapter adapter, DiaryBean diary, DiaryListAdapter.ForwardDiaryViewHolder holder) {
        this.adapter = adapter;
        this.diary = diary;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setCallback(new DiaryReplySubmitListener(this, dialog));
        // The adapter's activity must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) adapter.activity).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
