package com.sy.westudy.user.activity;

import android.view.View;

import aspect.ClickAspect;

import closure.OnClickClosure;

import wa.a_2;

import za.b_2;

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
            a_2 joinPoint = b_2.b(clickJoinPoint, this, this, v);
            ClickAspect.aspectOf().aroundClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static a_2.a_3 clickJoinPoint = null;

    /**
     * Built once by the static block below. The descriptor strings here, not this class's name,
     * identify the join point to the aspect.
     */
    public static void initJoinPoints() {
        b_2 joinPointFactory = new b_2("MyLearnDurationActivity.java", BackClickListener.class);
        clickJoinPoint = joinPointFactory.e("method-execution", joinPointFactory.d("1", "onClick", "com.sy.westudy.user.activity.MyLearnDurationActivity$1", "android.view.View", "v", "", "void"), 88);
    }

    static {
        initJoinPoints();
    }

    public static final void onClickAdvice(BackClickListener backClickListener, View v, a_2 joinPoint) {
        backClickListener.activity.finish();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so any checked throwable passes through unchanged without
        // being declared.
        throw (T) thrown;
    }

}
