/*
 * Receives the date chosen in the birthday picker and formats it as yyyy-MM-dd, the pattern
 * BirthClickListener parses. It writes the result into the activity's birth view and birth field,
 * then saves the whole profile.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BirthPickListener implements OnTimeSelectListener {

    public final BirthClickListener listener;

    public BirthPickListener(BirthClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String birthday = simpleDateFormat.format(date);
        listener.activity.birthView.setText(birthday);
        listener.activity.birth = birthday;
        listener.activity.saveProfile();
    }
}
