package com.sy.westudy.user.fragment;

import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user pick a year and month for MyLearnDurationFragment. On click, it parses the
 * fragment's monthText as yyyy-MM to preset a year-month picker bounded by the start of 1900 and
 * now. On confirm, it writes the chosen month back to monthText, rewrites chartTitle and calls
 * loadMonthStats. It works on the fragment's public view fields directly, so the fragment's
 * initViews must run before any click.
 */
public class MonthChooseListener implements View.OnClickListener{
    private final MyLearnDurationFragment fragment;

    public MonthChooseListener(MyLearnDurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        showMonthPicker(v);
    }

    private void showMonthPicker(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(fragment.monthText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        //时间上下限控制 起始日期
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);

        //控制到当前日
        Calendar endDate = Calendar.getInstance();
        // Only year, month and day are set, so the hour and minute of the current moment stay in
        // the upper bound.
        endDate.set(endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH));

        if (fragment.getActivity() != null) {
            TimePickerView pvTime = new TimePickerBuilder(fragment.getActivity(),
                    this::updateMonth)
                    .setDate(ca)
                    .setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .build();
            pvTime.show();
        }
    }

    private void updateMonth(Date date, View view) {
        // The picked date is formatted back to yyyy-MM before anything else uses it. The title
        // splits this string at the hyphen into its year and month parts.
        String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);

        fragment.monthText.setText(month);
        fragment.chartTitle.setText(month.split("-")[0] + "年" + month.split("-")[1] + "月每日学习时间分布");
        // monthText is updated before loading, so setDayList later reads the newly chosen month.
        fragment.loadMonthStats(month);
    }
}
