/*
 * Opens the personal profile screen for a ranking row. A click builds an Intent for
 * PersonalInfoActivityKotlin that carries the row's friend id as the "userId" extra, and starts it
 * from the adapter's context.
 */
package com.sy.westudy.user.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.DayLearnSortItem;

public class LearnSortClickListener implements View.OnClickListener {
    private final LearnSortAdapter adapter;
    private final DayLearnSortItem item;

    public LearnSortClickListener(LearnSortAdapter adapter, DayLearnSortItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        openPersonalInfo(v);
    }

    private void openPersonalInfo(View v) {
        Intent intent = new Intent(LearnSortAdapter.getContext(adapter), PersonalInfoActivityKotlin.class);
        // The extra's type follows getFriendId's return type, so the receiving screen must read it
        // with the matching getter.
        intent.putExtra("userId", item.getFriendId());
        LearnSortAdapter.getContext(adapter).startActivity(intent);
    }
}
