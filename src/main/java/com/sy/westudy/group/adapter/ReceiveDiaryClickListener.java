/*
 * Opens DiaryDetailActivity for a received diary or comment share, passing the diary id as an int
 * extra.
 */
package com.sy.westudy.group.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;

//接收的分享点击打开日记
public class ReceiveDiaryClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final String diaryId;

    public ReceiveDiaryClickListener(GroupChatAdapter adapter, String diaryId){
        this.adapter = adapter;
        this.diaryId = diaryId;
    }
    @Override
    public void onClick(View v) {
        int diaryInt;
        try {
            // Parsing fails for a null or non-numeric id, and the tap is then ignored with no
            // screen and no toast.
            diaryInt = Integer.parseInt(diaryId);
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent(adapter.context, DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryInt);
        adapter.context.startActivity(intent);
    }
}
