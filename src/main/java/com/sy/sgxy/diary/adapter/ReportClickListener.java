/*
 * Opens ReportActivity to report one diary. It passes the current user id, the diary id, and fixed
 * type and complainedObjType values of 2.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.live.ReportActivity;

public class ReportClickListener implements View.OnClickListener {
    public final LearnDiaryAdapter adapter;
    public final DiaryBean diary;

    public ReportClickListener(LearnDiaryAdapter adapter, DiaryBean diary) {
        this.adapter = adapter;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(LearnDiaryAdapter.getContext(adapter), ReportActivity.class);
        // This is the id loaded in onAttachedToRecyclerView, so it is -1 when no user id is
        // stored.
        intent.putExtra("userId", LearnDiaryAdapter.getCurrentUserId(adapter));
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("diaryId", diary.getId());
        LearnDiaryAdapter.getContext(adapter).startActivity(intent);
    }
}
