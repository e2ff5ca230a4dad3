/*
 * Opens DiaryDetailActivity when a sent diary card is tapped, passing contentId as an int extra
 * named diaryId.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;

class DiaryIdClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final String contentId;

    public DiaryIdClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        int diaryId;
        try {
            diaryId = Integer.parseInt(contentId);
        } catch (NumberFormatException e) {
            // A null or non-numeric contentId, such as "12a", makes parseInt throw, so the tap
            // quietly does nothing.
            return;
        }

        Intent intent = new Intent(ChatAdapter.getContext(adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        ChatAdapter.getContext(adapter).startActivity(intent);
    }

}
