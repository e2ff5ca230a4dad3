/*
 * Handles a tap on the birthday row. The click is wrapped in an AspectJ join point and routed
 * through AspectManager, which leads to showBirthPicker. That method opens a date picker seeded
 * from the current birthday text and limited to dates from 1900 up to today. BirthPickListener
 * then receives the chosen date. Both classes share the activity reference to read and write its
 * views and fields.
 */
package com.sy.westudy.activities;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closures.BirthClickClosure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class BirthClickListener implements View.OnClickListener {

    /**
     * Activity whose birthView seeds the picker, and which hosts the dialog.
     */
    public final EditPersonInfoActivity activity;

    public BirthClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect, which calls showBirthPicker via the closure.
    @Override
    public void onClick(View v) {
        try {
            // The static part must already have been filled by the static initializer; this and v
            // become the join point's target and argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The closure reads listener, view and join point back by position, so this order must
            // stay.
            Object[] args = {this, v, joinPoint};
            aspect.onTextChildClick(new BirthClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    public static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        // Runs at class load, so onClickStaticPart is set before any click can build a join point
        // from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("EditPersonInfoActivity.java", BirthClickListener.class);
        // Describes the execution of a public void onClick(View view) method; the aspect receives
        // this metadata through the join point.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.EditPersonInfoActivity$3", "android.view.View", "view", "", "void"), 302);
    }
    public static final void showBirthPicker(BirthClickListener listener, View v, JoinPoint jp) {
        Calendar selectedDate = Calendar.getInstance();
        // The text is expected in yyyy-MM-dd, the same pattern BirthPickListener writes, so a
        // saved birthday round-trips into the picker.
        String birth_text = listener.activity.birthView.getText().toString();
        if (!TextUtils.isEmpty(birth_text)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // If parsing fails, the exception is only printed and this current-time value stays,
            // so the picker opens on today.
            Date date = new Date();
            try {
                date = simpleDateFormat.parse(birth_text);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectedDate.setTime(date);
        } else {
            // An empty birthday also opens the picker on today.
            selectedDate.setTime(new Date());
        }
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January; this is the earliest date the
        // picker offers.
        startDate.set(1900, 0, 1);
        //设置可选的最大日期为今天 不能选明天之后的
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));

        //时间选择器，弹出
        new com.bigkoo.pickerview.builder.TimePickerBuilder(listener.activity, new BirthPickListener(listener)).setDate(selectedDate).setRangDate(startDate, endDate).build().show();
    }

    // Rethrows the advice's checked exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
