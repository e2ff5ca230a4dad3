/*
 * Receives the day chosen in the date picker and writes it into the shared Calendar. It then
 * formats it with the shared pattern into the activity's dateText and fetches the records for that
 * text.
 */
package com.sy.sgxy.user.activity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// 日期选择完成的监听事件
class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    private final DatePickerClickListener clickListener; // 打开日期选择器的点击监听
    private final Calendar calendar;
    private final SimpleDateFormat format;

    public DatePickedListener(DatePickerClickListener clickListener, Calendar calendar, SimpleDateFormat format) {
        this.clickListener = clickListener;
        this.calendar = calendar;
        this.format = format;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based like Calendar's, so it is set without adjustment; the
        // time-of-day fields are left as they were.
        calendar.set(year, month, dayOfMonth);
        String selectedDate = format.format(calendar.getTime());
        // 更新TextView中的日期显示
        clickListener.activity.dateText.setText(selectedDate);

        // 同步数据并更新UI
        clickListener.activity.fetchLearnLife(clickListener.activity.dateText.getText().toString());
    }

}
