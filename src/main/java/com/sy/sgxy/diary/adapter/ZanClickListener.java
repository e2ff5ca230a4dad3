/*
 * Handles the like entry in the action popup. It closes the popup, then toggles the like through
 * the adapter's updateZan, which flips the diary's like state, sends the like or cancel request
 * and updates this holder's like count and divider.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.ActionPopupWindow;

public class ZanClickListener implements View.OnClickListener {
    public final LearnDiaryAdapter adapter;
    public final ActionPopupWindow actionPopupWindow;
    public final DiaryBean diaryItem;
    public final LearnDiaryAdapter.DiaryViewHolder holder;

    public ZanClickListener(LearnDiaryAdapter adapter, ActionPopupWindow actionPopupWindow, DiaryBean diaryItem, LearnDiaryAdapter.DiaryViewHolder holder) {
        this.adapter = adapter;
        this.actionPopupWindow = actionPopupWindow;
        this.diaryItem = diaryItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        actionPopupWindow.getPopupWindow().dismiss();
        LearnDiaryAdapter.toggleZan(adapter, diaryItem, holder);
    }
}
