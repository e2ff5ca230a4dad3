/*
 * Opens DiaryDetailActivity with the row's content id parsed as an int. GroupChatAdapter sets it
 * on the whole diary row for directions other than 1.
 */
package com.sy.sgxy.group.adapter;

import static com.sy.sgxy.group.adapter.GroupChatAdapter.getContext;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.activity.DiaryDetailActivity;

public class DiaryRightItemClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final String contentId;

    public DiaryRightItemClickListener(GroupChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        int diaryId;

        // An id that does not parse, whether null, non-numeric or out of int range, ends the click
        // without opening anything.
        try {
            diaryId = Integer.parseInt(contentId);
        } catch (NumberFormatException e) {
            return;
        }

        Intent intent = new Intent(getContext(adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        getContext(adapter).startActivity(intent);
    }
}
