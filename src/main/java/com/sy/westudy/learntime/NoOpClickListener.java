/*
 * Click listener whose handler, doNothing, has an empty body. It still runs through the same
 * aspect path as the other chart listeners. onClick builds a join point, wraps the listener, the
 * view and the join point in a closure and passes it to aroundOnClick.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.NoOpClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NoOpClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", NoOpClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$9", "android.view.View", "v", "", "void"), 331);
    }

    /**
     * Takes the same three values the closure carries, but reads and changes nothing.
     */
    public static final void doNothing(NoOpClickListener clickListener, View view, JoinPoint joinPoint) {
    }

    public NoOpClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The closure is the only route from a click to any handler, so the aspect still sees
            // this click.
            AspectManager.aspectOf().aroundOnClick(new NoOpClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
