package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.CloseClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickJoinPoint = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", CloseClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$1", "android.view.View", "v", "", "void"), 220);
    }

    /**
     * Ends the activity. Any captured share bitmap is left as it is; this method does not reset
     * it.
     */
    public static final void closeActivity(CloseClickListener clickListener, View view, JoinPoint joinPoint) {
        clickListener.activity.finish();
    }

    public CloseClickListener(LearnStatisticsActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        try {
            // Work is delegated to AspectManager.aroundOnClick through a closure rather than
            // calling closeActivity directly. Throwables are rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new CloseClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
