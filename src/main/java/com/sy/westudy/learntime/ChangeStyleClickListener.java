/*
 * Click listener for the style button. onClick wraps each click in a JoinPoint and passes it to
 * AspectManager.aroundClick inside a LearnTimeDetailChangeStyleAction. onClickAdvice takes the
 * same listener, view and join point, and opens the owning activity's background chooser.
 */
package com.sy.westudy.learntime;

import android.view.View;

import app.learn.action.LearnTimeDetailChangeStyleAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class ChangeStyleClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer and shared by all instances. It describes the execution
     * of an onClick(View) method, and every JoinPoint made in onClick reuses it.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final LearnTimeDetailActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnTimeDetailActivity.java", ChangeStyleClickListener.class);
        onClickStaticPart = factory.makeSJP( "method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.learntime.LearnTimeDetailActivity$6", "android.view.View", "v", "", "void"), 428);
    }

    public ChangeStyleClickListener(LearnTimeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, v, point};
            // args holds listener, view and join point in the same order that onClickAdvice takes
            // them. Any throwable from the call, checked or not, leaves onClick unchanged through
            // rethrow.
            manager.aroundClick(new LearnTimeDetailChangeStyleAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static, so it reaches the screen only through the listener's final activity field, which the
     * constructor sets.
     */
    public static final void onClickAdvice(ChangeStyleClickListener listener, View view, JoinPoint point) {
        listener.activity.showBgChooser();
    }

    // Rethrows any throwable from the aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
