/*
 * Closes the learning-done share screen when its close view is tapped, passing each tap to
 * AspectManager.aroundClick instead of acting on it directly. The static block builds one
 * join-point static part when the class loads. onClick wraps that static part, this listener and
 * the tapped view in a closure. dismissActivity finishes the activity that the constructor stored.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {

    public final LearnDoneShareActivity activity;

    public CloseClickListener(LearnDoneShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Factory.makeJP pairs the static part with this listener as both caller and target
            // and with v as the argument, and the closure array carries the same three values.
            AspectManager.aspectOf().aroundClick(new CloseClickListenerClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A checked throwable from the aspect leaves onClick unchanged, because sneakyThrow
            // throws before its RuntimeException result could be used.
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoint() {
        Factory joinPointFactory =
                new Factory("LearnDoneShareActivity.java", CloseClickListener.class);
        // This assignment stands because onClickStaticPart is declared without an initializer. Adding "=
        // null" there would reset it after the static block runs.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnDoneShareActivity$1", "android.view.View", "v", "", "void"),
                109);
    }

    /**
     * Finishes the activity held by the given listener.
     */
    public static final void dismissActivity(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        closeClickListener.activity.finish();
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    public static JoinPoint.StaticPart onClickStaticPart;
}
