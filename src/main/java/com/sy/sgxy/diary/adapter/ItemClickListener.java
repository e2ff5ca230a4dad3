/*
 * Forwards a tap on a whole diary row to the adapter's DiaryClickListener, passing that diary's
 * id.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;

public class ItemClickListener implements View.OnClickListener {
    public final LearnDiaryAdapter adapter;
    public final DiaryBean diary;

    public ItemClickListener(LearnDiaryAdapter adapter, DiaryBean diary) {
        this.adapter = adapter;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        // The listener is read without a null check, so setDiaryClickListener must be called
        // before any row can be tapped.
        LearnDiaryAdapter.getDiaryClickListener(adapter).onDiaryClick(diary.getId());
    }
}
