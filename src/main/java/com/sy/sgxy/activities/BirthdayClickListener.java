/*
 * Handles taps on the birthday row of the profile editor by routing each click through an aspect
 * join point, and provides the static showDatePicker routine that opens a date picker seeded from
 * the current birthday text. The static initializer builds one shared static join point before any
 * instance exists, and every onClick pairs it with this listener and the clicked view. A chosen
 * date goes to DateSelectListener, which writes back into the same activity.
 */
package com.sy.sgxy.activities;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closure.BirthdayClickClosure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import joinpoint.JoinPoint;

import pickerbuilder.TimePickerBuilder;

import reflect.Factory;

public class BirthdayClickListener implements View.OnClickListener{
    public final EditPersonInfoActivity activity;

    public BirthdayClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared by all instances; it stays null until the static initializer has run initJoinPoints.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    // 初始化点击方法的切面连接点
    public static void initJoinPoints() {
        Factory factory = new Factory("EditPersonInfoActivity.java", BirthdayClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.activities.EditPersonInfoActivity$3", "android.view.View", "view", "", "void"), 299);
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由切面处理后执行
        try {
            // Packs this listener, the view and the join point into the closure's argument array,
            // the same three values that showDatePicker takes.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectManager.aspectOf().aroundJoinPoint(new BirthdayClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void  showDatePicker(BirthdayClickListener listener, View view, JoinPoint joinPoint) {
        Calendar calendar = Calendar.getInstance();
        //获取以前设置的日期，如果之前没有设置就获取当前日期
        String date = listener.activity.birthdayText.getText().toString();

        if (!TextUtils.isEmpty(date)) {
            // 获取选中日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date safeDate = new Date();
            try {
                // If parsing fails, safeDate keeps the current date, so text such as "1990/05/01"
                // opens the picker on today instead.
                safeDate = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(safeDate);
        } else {
            // 获取当前日期
            calendar.setTime(new Date());
        }

        // 设置可选择日期范围
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();
        // Setting a fresh Calendar to its own year, month and day leaves it at today. Together
        // with startDate of 1 January 1900 (Calendar months start at 0), it bounds the range given
        // to the picker.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));

        new TimePickerBuilder(listener.activity, new DateSelectListener(listener))
                .b(calendar)
                .c(startDate, endDate) //设置可选日期范围
                .a()
                .u();
    }

}
