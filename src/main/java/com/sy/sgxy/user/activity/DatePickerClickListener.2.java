package com.sy.sgxy.user.activity;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickerClickListener implements View.OnClickListener {

    final MyLearnLifeActivity activity; // 主活动类的引用

    public DatePickerClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        //显示日期
        Calendar calendar = Calendar.getInstance();
        String date = activity.dateText.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // If parsing fails, the calendar stays at the current time, so the picker opens on today.
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A new calendar and formatter are built on each click and handed to the set listener,
        // which reuses them when a date is picked.
        DatePickerDialog.newInstance(new DatePickedListener(this, calendar, sdf),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show(activity.getFragmentManager(), "Datepickerdialog");
    }

}
