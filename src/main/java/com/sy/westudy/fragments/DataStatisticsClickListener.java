/*
 * Click handler that opens LearnStatisticsActivity from the owning MyFragment and passes the
 * fragment's current isVip flag as an extra.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsActivity;

public class DataStatisticsClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public DataStatisticsClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LearnStatisticsActivity.class);
        // Read at click time, so it stays false until a profile load reports VIP status.
        intent.putExtra("isVip", fragment.isVip);
        fragment.startActivity(intent);
    }
}
