/*
 * Click listener whose own action is empty: noOp does nothing, so a click only runs whatever the
 * aspect's around advice does with the closure. The closure is built from the listener, the view
 * and a join point. The join point's static part is created once, when the class loads.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import b5.NoOpClosure;

import q9.JoinPoint;

import t9.Factory;

import g3.AspectManager;

public class NoOpClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public NoOpClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            // The closure receives its array in the order listener, view, join point; makeJP gets
            // the listener as both this and target, and the view as its argument.
            AspectManager.aspectOf().aroundOnClick(new NoOpClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void noOp(NoOpClickListener noOpClickListener, View v, JoinPoint joinPoint) {
    }

    static {
        NoOpClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", NoOpClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$9", "android.view.View", "v", "", "void"), 344);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
