/*
 * Opens a date picker when the birthday field of the step-one activity is tapped. A tap goes to
 * AspectManager together with a join point built from the static part that is set up once when the
 * class loads. onClickBody reads the current birthday text and parses it to preselect a day. It
 * limits the range from 1 January 1900 to today. The chosen date comes back through
 * BirthDateSelectListener, which writes it into the same field.
 */
package com.sy.westudy.user.activity;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closure.ChooseBirthClickClosure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChooseBirthClickListener implements View.OnClickListener {

    /**
     * Assigned by the static initializer below, so it is null only while the class is still
     * loading.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * The activity whose birthday field is read here and later written by BirthDateSelectListener.
     */
    public final InfoEditStep1Activity activity;

    static {
        initStaticParts();
    }

    public ChooseBirthClickListener(InfoEditStep1Activity activity) {
        this.activity = activity;
    }

    // Prepares the static join point that the click aspect receives.
    public static void initStaticParts() {
        Factory factory = new Factory("InfoEditStep1Activity.java", ChooseBirthClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.InfoEditStep1Activity$3", "android.view.View", "v",
                        "", "void"), 105);
    }

    // Runs the click through the aspect, which then calls onClickBody.
    @Override
    public void onClick(View v) {
        try {
            // A fresh join point is made for each click. It carries this listener as both this and
            // target, and the tapped view as its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new ChooseBirthClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static, with the listener passed in explicitly, so its state comes from listener.activity
     * instead of this.
     */
    public static final void onClickBody(ChooseBirthClickListener listener, View v, JoinPoint joinPoint) {
        Calendar calendar = Calendar.getInstance();
        // Fallback when parsing fails: the calendar is then set to the current time, which is the
        // same result as an empty field.
        Date birthDate = new Date();

        String birthString = InfoEditStep1Activity.getBirthText(listener.activity).getText().toString();
        // Only a non-empty field preselects a day. For example, "2001-05-20" parses to 20 May 2001
        // and the picker opens on that date.
        if (!TextUtils.isEmpty(birthString)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault());
            try {
                birthDate = simpleDateFormat.parse(
                        InfoEditStep1Activity.getBirthText(listener.activity).getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            calendar.setTime(birthDate);
        }


        Calendar startDate = Calendar.getInstance();
        // This is the lower bound. Only the date fields are set, so the hour and minute keep their
        // current values.
        startDate.set(1900, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        // Re-sets today's date fields, so the latest day the picker offers is today.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        new com.bigkoo.pickerview.builder.TimePickerBuilder(listener.activity, new BirthDateSelectListener(listener))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .build()
                .show();
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the throw rethrow(...) call, so checked throwables
        // leave onClick without a throws clause. The return type exists only so that callers can
        // write throw.
        throw (T) thrown;
    }
}
