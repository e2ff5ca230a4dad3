/*
 * Opens a date picker when the birthday field of InfoEditStep1Activity is tapped. onClick builds a
 * join point from clickStaticPart, which preClinit fills once in the static initializer, and
 * passes it with the listener and view to AspectManager.hookClick inside a DatePickerClickClosure.
 * The picker work itself sits in onClick_aroundBody0, which hands the picker a DateSelectListener
 * whose a method writes a date back into the same field.
 */
package com.sy.sgxy.user.activity;

import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import g3.AspectManager;

import k5.DatePickerClickClosure;

import q9.a_2;

import t9.b_2;

public class DatePickerClickListener implements View.OnClickListener {
    public static a_2.a_3 clickStaticPart = null;
    public final InfoEditStep1Activity activity;

    static {
        preClinit();
    }

    public DatePickerClickListener(InfoEditStep1Activity activity) {
        this.activity = activity;
    }

    // Builds the static part of the woven onClick join point
    public static void preClinit() {
        b_2 factory = new b_2("InfoEditStep1Activity.java", DatePickerClickListener.class);
        clickStaticPart = factory.e("method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.user.activity.InfoEditStep1Activity$3", "android.view.View", "v", "",
                        "void"), 111);
    }

    public static final void onClick_aroundBody0(DatePickerClickListener listener, View view, a_2 joinPoint) {
        // The picker starts on today unless the field already holds a date. For example,
        // "1990-05-17" starts it on 17 May 1990. Text that fails to parse prints a stack trace and
        // falls back to the current date.
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(listener.activity.birthdayView.getText().toString())) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parseDate = new Date();
            try {
                parseDate = simpleDateFormat.parse(listener.activity.birthdayView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectedDate.setTime(parseDate);
        }

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January. The bounds run from 1 January 1900 to
        // today, and both keep the current time of day.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        // 时间选择器
        new y0.b_2(listener.activity, new DateSelectListener(listener))
                .b(selectedDate)
                .c(startDate, endDate).a().u();
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(clickStaticPart, this, this, v);
            AspectManager.aspectOf().hookClick(new DatePickerClickClosure(new Object[]{
                    this, v, joinPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
