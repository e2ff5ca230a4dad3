/*
 * Receives the month picked in the time picker and writes it back to the activity's month label as
 * yyyy-MM. It then rebuilds the chart title from that month and reloads the month's statistics.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MonthPickListener implements OnTimeSelectListener {

    public final ChooseMonthClickListener listener;

    public MonthPickListener(ChooseMonthClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String ditc = sdf.format(date);
        MyLearnDurationActivity.getMonthText(this.listener.activity).setText(ditc);

        // Splitting the yyyy-MM text gives the year and the zero-padded month, so March appears as
        // 03 in the title.
        String year = ditc.split("-")[0];
        String month = ditc.split("-")[1];
        String title = year + "年" + month + "月每日学习时间分布";
        MyLearnDurationActivity.getChartTitle(this.listener.activity).setText(title);
        MyLearnDurationActivity.reloadStudyStats(this.listener.activity, ditc);
    }
}
