/*
 * Opens a year-and-month picker when the month selector is tapped, starting on the month the
 * activity currently shows. onClick does not open the picker itself: it packs this listener, the
 * clicked view and an AspectJ join point into a closure and hands it to the around-click advice.
 * The picker logic is in onClickAdvice, which passes the chosen month to MonthPickListener.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import aspect.AspectManager;

import closure.ChooseMonthClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChooseMonthClickListener implements View.OnClickListener {

    /**
     * The screen whose month label seeds the picker and which hosts it; MonthPickListener also
     * reaches the activity through this field.
     */
    public final MyLearnDurationActivity activity;

    public ChooseMonthClickListener(MyLearnDurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as the argument; it needs onClickStaticPart, which the static initializer sets when
            // the class loads.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager.aspectOf().aroundClick(new ChooseMonthClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice throws, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MyLearnDurationActivity.java", ChooseMonthClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyLearnDurationActivity$2", "android.view.View", "v", "", "void"), 110);
    }

    static {
        // Runs once at class load, so the static part exists before any click can arrive.
        initJoinPoints();
    }

    public static final void onClickAdvice(ChooseMonthClickListener chooseMonthClickListener, View v, JoinPoint joinPoint) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date counterDate = null;
        try {
            // The label holds a yyyy-MM string, and parsing it decides which month the picker
            // opens on.
            counterDate = sdf.parse(MyLearnDurationActivity.getMonthText(chooseMonthClickListener.activity).getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar counterCalendar = Calendar.getInstance();
        counterCalendar.setTime(counterDate);

        Calendar startDate = Calendar.getInstance();
        // The earliest selectable month is January 1900; Calendar months are zero-based, so 0
        // means January.
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();
        // The latest selectable point is today; each field is set to its own current value, so the
        // time of day is kept as well.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        new com.bigkoo.pickerview.builder.TimePickerBuilder(chooseMonthClickListener.activity, new MonthPickListener(chooseMonthClickListener))
                .setDate(counterCalendar)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build()
                .show();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
