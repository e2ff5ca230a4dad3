/*
 * Opens a date picker when the date text of MyLearnLifeActivity is clicked, starting on the date
 * currently shown there. The parsed Calendar and the yyyy-MM-dd formatter go to DateSetListener,
 * which changes that same Calendar when the user confirms a day.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public DatePickClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //初始化日历类
        Calendar calendar = Calendar.getInstance();
        //设置当前日期
        String chooseDate = MyLearnLifeActivity.getDateText(activity).getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // If the text does not parse, the catch only logs it and the calendar keeps the
            // current time, so the dialog opens on today.
            Date date = format.parse(chooseDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //日历选择
        DateSetListener dateSetListener = new DateSetListener(this, calendar, format);
        // Calendar.MONTH is zero-based, and the dialog passes the same base back to
        // DateSetListener.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(activity.getSupportFragmentManager(), "Datepickerdialog");
    }
}
