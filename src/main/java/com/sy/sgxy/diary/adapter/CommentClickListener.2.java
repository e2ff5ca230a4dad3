package com.sy.sgxy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.ActionPopupWindow;

/**
 * Comment entry in the action popup. It closes the popup, then opens a dialog whose submit posts a
 * top-level comment on this diary.
 */
public class CommentClickListener implements View.OnClickListener {
    public final LearnDiaryAdapter adapter;
    public final ActionPopupWindow actionPopupWindow;
    public final DiaryBean diaryItem;
    public final LearnDiaryAdapter.DiaryViewHolder holder;

    public CommentClickListener(LearnDiaryAdapter adapter, ActionPopupWindow actionPopupWindow, DiaryBean diaryItem, LearnDiaryAdapter.DiaryViewHolder holder) {
        this.adapter = adapter;
        this.actionPopupWindow = actionPopupWindow;
        this.diaryItem = diaryItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        actionPopupWindow.getPopupWindow().dismiss();
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setListener(new CommentReplyListener(this, dialog));
        // The adapter's context must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) LearnDiaryAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
