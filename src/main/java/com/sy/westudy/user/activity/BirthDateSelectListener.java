/*
 * Formats the date chosen in the birthday picker as year-month-day text and writes it into the
 * step-one activity's birthday field, which it reaches through the click listener that opened the
 * picker.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BirthDateSelectListener implements OnTimeSelectListener {

    public final ChooseBirthClickListener listener;

    public BirthDateSelectListener(ChooseBirthClickListener listener) {
        this.listener = listener;
    }

    // Called by the picker with the chosen date.
    @Override
    public void onTimeSelect(Date date, View v) {

        // This pattern must match the one ChooseBirthClickListener parses back when the picker is
        // opened again.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd" , Locale.getDefault());
        String datePattern = simpleDateFormat.format(date);
        InfoEditStep1Activity.getBirthText(listener.activity).setText(datePattern);

    }
}
