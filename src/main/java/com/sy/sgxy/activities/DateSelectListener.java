/*
 * Receives the date chosen in the birthday picker and formats it as yyyy-MM-dd, for example
 * 1999-03-07. It shows that text in the activity's birthday view, stores it in the activity's
 * birthday field, and then submits the whole profile at once.
 */
package com.sy.sgxy.activities;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pickerlistener.OnTimeSelectListener;

public class DateSelectListener implements OnTimeSelectListener {
    public final BirthdayClickListener listener;

    public DateSelectListener(BirthdayClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String birthDateStr = format.format(date);

        listener.activity.birthdayText.setText(birthDateStr);

        listener.activity.birthday = birthDateStr;

        listener.activity.submitProfileUpdate();
    }
}
