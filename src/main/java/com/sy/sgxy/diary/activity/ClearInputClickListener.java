/*
 * Clears the topic input on ChooseDiaryTopicActivity's clear button. onClick does not clear the
 * field itself. It builds a join point for the click and passes a ClearInputClosure holding this
 * listener, the view and that join point to AspectManager's aroundOnClick. clearInput is the
 * static body that empties the field.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import g3.AspectManager;
import q4.ClearInputClosure;
import q9.a_2;
import t9.b_2;

public class ClearInputClickListener implements View.OnClickListener {

    private final ChooseDiaryTopicActivity activity;

    public ClearInputClickListener(ChooseDiaryTopicActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // clickJoinPoint is set by the static initializer, so it is ready before any click.
            a_2 joinPoint = b_2.b(clickJoinPoint, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new ClearInputClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void clearInput(ClearInputClickListener clickListener,View v,final a_2 joinPoint){
        // Setting empty text fires the activity's TextWatcher with length 0, which greys the save
        // button and makes it non-clickable again.
        clickListener.activity.getTopicInput().setText("");
    }

    // Rethrows whatever the around advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static a_2.a_3 clickJoinPoint;

    static
    {
        // Runs once, when the class loads.
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        b_2 joinPointFactory = new b_2("ChooseDiaryTopicActivity.java", ClearInputClickListener.class);
        clickJoinPoint = joinPointFactory.e("method-execution",joinPointFactory.d("1", "onClick", "com.sy.sgxy.diary.activity.ChooseDiaryTopicActivity$3", "android.view.View", "v", "", "void"), 133);
    }
}
