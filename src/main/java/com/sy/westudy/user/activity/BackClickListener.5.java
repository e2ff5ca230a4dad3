package com.sy.westudy.user.activity;

import android.view.View;

import closure.BackClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Back button handler. Like the other click listeners, it hands the click to
 * AspectManager.aroundViewClick with a join point built from staticPart.
 */
public class BackClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart staticPart = null;

    public final PersonalInfoActivity activity;

    public BackClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            aspect.AspectManager.aspectOf().aroundViewClick(new BackClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Finishes the profile screen, returning to whatever started it.
     */
    public static final void onClick_aroundBody0(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so checked throwables escape onClick undeclared.
        throw (T) thrown;
    }

    static {
        // Sets staticPart once on class load, before any click can use it.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory(
                "PersonalInfoActivity.java", BackClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonalInfoActivity$3",
                        "android.view.View", "v", "", "void"),
                231);
    }
}
