/*
 * Handles the close button of LearnTimeDoneShareActivity. onClick builds a join point from the
 * static part set at class load. It passes a LearnTimeDoneShareActivityCloseClickListenerClosure
 * holding the listener, view and join point to AspectManager.invoke. The closure's run casts that
 * array back and calls closeClickBody.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Closes the page by finishing the activity, with the click routed through AspectManager like
 * every other button here.
 */
public class LearnTimeDoneCloseClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's assignment is not
     * overwritten.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final LearnTimeDoneShareActivity activity;

    static {
        // Runs once at class load, so clickStaticPart is ready before any onClick uses it.
        initStaticPart();
    }

    public LearnTimeDoneCloseClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneCloseClickListener.class);
        // Records the onClick(View v) signature for the aspect; the trailing int is the line
        // number in the join point's source location.
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$1", "android.view.View", "v",
                        "", "void"), 133);
    }

    public static final void closeClickBody(LearnTimeDoneCloseClickListener listener, View view, JoinPoint joinPoint) {
        // finish() only requests closing; the framework tears the activity down after this click
        // returns.
        listener.activity.finish();
    }

    // the click is routed through the aspect, which runs closeClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The positions must match the closure's casts (0 listener, 1 View, 2 JoinPoint). A
            // swap fails with ClassCastException in run.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new LearnTimeDoneShareActivityCloseClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect leaves onClick as is, checked or not.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked throwables from onClick unchanged, because the erased cast to T adds no
     * wrapper.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
