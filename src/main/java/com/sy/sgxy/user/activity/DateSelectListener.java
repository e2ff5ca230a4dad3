/*
 * Receives a date through the g_2 callback a and writes it into the step-one birthday field as
 * yyyy-MM-dd. For example, 17 May 1990 becomes "1990-05-17", the pattern DatePickerClickListener
 * parses back.
 */
package com.sy.sgxy.user.activity;

import a1.g_2;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSelectListener implements g_2 {

    public final DatePickerClickListener listener;

    public DateSelectListener(DatePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Date date, View v) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = simpleDateFormat.format(date);
        listener.activity.birthdayView.setText(dateStr);
    }

}
