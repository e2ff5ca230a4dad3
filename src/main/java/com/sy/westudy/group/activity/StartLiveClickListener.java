package com.sy.westudy.group.activity;

import closure.StartLiveClickClosure;

import android.view.View;

import wa.a_2;

import za.b_2;

import aop.AspectManager;

/**
 * Start-live button that begins the room creation checks.
 */
public class StartLiveClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public StartLiveClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            a_2 clickJoinPoint = b_2.b(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new StartLiveClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static initializer, so it is set before any click can reach onClick.
     */
    public static a_2.a_3 joinPoint = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        b_2 factory = new b_2("DakaGroupMemActivity.java", StartLiveClickListener.class);
        joinPoint = factory.e("method-execution",
                factory.d("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$6", "android.view.View", "v", "", "void"), 292);
    }

    public static final void onClickBody(StartLiveClickListener startLiveClickListener, View view, a_2 clickJoinPoint) {
        // Runs the VIP check, then the learn-time check, then opens room creation. Each step is
        // asynchronous.
        startLiveClickListener.activity.callCheckUserCreate();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
