/*
 * Opens the personal info screen for the user behind one row of DiaryZanListAdapter when that row
 * is tapped.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

public class DiaryZanClickListener implements View.OnClickListener {
    private final DiaryZanListAdapter adapter;
    /**
     * Row index captured at bind time; the user is looked up in the adapter's list only when the
     * row is tapped.
     */
    private final int position;

    public DiaryZanClickListener(DiaryZanListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        DiaryZanClickListener.clickImpl(this,view);
    }

    static final void clickImpl(DiaryZanClickListener clickListener, View view){
        Intent intent =new Intent(clickListener.adapter.getContext(), PersonalInfoActivityKotlin.class);
        // The tapped entry's user id goes in the "userId" extra.
        intent.putExtra("userId",clickListener.adapter.getZanList().get(clickListener.position).getUserId());
        clickListener.adapter.getContext().startActivity(intent);
    }
}
