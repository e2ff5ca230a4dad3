package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectManager;

import closure.OnClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * The click is routed through ClickAspect's around advice. The actual action, finishing the
 * activity, is in onClickAdvice.
 */
public class BackClickListener implements View.OnClickListener {

    public final MyLearnDurationActivity activity;

    public BackClickListener(MyLearnDurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager.aspectOf().aroundClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart clickJoinPoint = null;

    /**
     * Built once by the static block below. The descriptor strings here, not this class's name,
     * identify the join point to the aspect.
     */
    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MyLearnDurationActivity.java", BackClickListener.class);
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyLearnDurationActivity$1", "android.view.View", "v", "", "void"), 88);
    }

    static {
        initJoinPoints();
    }

    public static final void onClickAdvice(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
        backClickListener.activity.finish();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so any checked throwable passes through unchanged without
        // being declared.
        throw (T) thrown;
    }

}
