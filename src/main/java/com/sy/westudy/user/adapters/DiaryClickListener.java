/*
 * Forwards a tap on a diary card to the adapter's OnDiaryClickListener with that diary's id. The
 * adapter's listener must be set before any tap.
 */
package com.sy.westudy.user.adapters;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

public class DiaryClickListener implements View.OnClickListener {

    private final PersonDiaryAdapter adapter;
    private final DiaryBean diary;

    public DiaryClickListener(PersonDiaryAdapter adapter, DiaryBean diary) {
        this.adapter = adapter;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        PersonDiaryAdapter.getListener(adapter).onDiaryClick(diary.getId());
    }
}
