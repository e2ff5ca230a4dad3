/*
 * Opens the adapter's like and comment action popup, anchored at the tapped more button, for the
 * diary and holder captured when the row was bound.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;

public class MoreClickListener implements View.OnClickListener {
    public final LearnDiaryAdapter adapter;
    public final DiaryBean diary;
    public final LearnDiaryAdapter.DiaryViewHolder holder;

    public MoreClickListener(LearnDiaryAdapter adapter, DiaryBean diary, LearnDiaryAdapter.DiaryViewHolder holder) {
        this.adapter = adapter;
        this.diary = diary;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        LearnDiaryAdapter.runActionPopup(adapter, v, diary, holder);
    }
}
