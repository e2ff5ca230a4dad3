/*
 * Takes the day picked in the dialog opened by DatePickClickListener and writes it into the date
 * text as yyyy-MM-dd. It then reloads that day's records by passing the same text to
 * MyLearnLifeActivity.onDatePicked, so the list always matches the date shown.
 */
package com.sy.westudy.user.activity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final DatePickClickListener clickListener;
    public final Calendar calendar;
    public final SimpleDateFormat format;

    public DateSetListener(DatePickClickListener clickListener, Calendar calendar, SimpleDateFormat format) {
        this.clickListener = clickListener;
        this.calendar = calendar;
        this.format = format;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Changes the Calendar shared with the click listener. Only year, month and day are set;
        // the time fields keep their earlier values.
        calendar.set(year,monthOfYear,dayOfMonth);
        String changeData = format.format(calendar.getTime());
        MyLearnLifeActivity.getDateText(clickListener.activity).setText(changeData);

        //获取到用户选择的日期去切换数据
        MyLearnLifeActivity.onDatePicked(clickListener.activity, MyLearnLifeActivity.getDateText(clickListener.activity).getText().toString());
    }
}
