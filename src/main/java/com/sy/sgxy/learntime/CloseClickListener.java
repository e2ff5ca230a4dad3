/*
 * Finishes the statistics activity when clicked. The click is wrapped in a closure with the
 * listener, the view and a join point made from the static part set at class load, then handed to
 * the aspect's around advice; close is the body that ends the screen.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import b5.CloseClosure;

import q9.JoinPoint;

import t9.Factory;

import g3.AspectManager;

public class CloseClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public CloseClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundOnClick(new CloseClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, leaves onClick unwrapped, because
            // sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    public static final void close(CloseClickListener closeClickListener, View v, JoinPoint joinPoint) {
        closeClickListener.activity.finish();
    }

    static {
        CloseClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", CloseClickListener.class);
        // The static part describes the onClick(View) execution that this listener reports to the
        // advice.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$1", "android.view.View", "v", "", "void"), 233);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
