package com.sy.westudy.group.activity;

import closure.HeaderClickClosure;

import android.view.View;

import wa.a_2;

import za.b_2;

import aop.AspectManager;

/**
 * Tapping the header title expands the app bar when it is not fully expanded.
 */
public class HeaderClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public HeaderClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            a_2 clickJoinPoint = b_2.b(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new HeaderClickClosure(state).linkClosureAndJoinPoint(69648));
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
        b_2 factory = new b_2("DakaGroupMemActivity.java", HeaderClickListener.class);
        joinPoint = factory.e("method-execution",
                factory.d("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$2", "android.view.View", "v", "", "void"), 186);
    }

    public static final void onClickBody(HeaderClickListener headerClickListener, View view, a_2 clickJoinPoint) {
        // A null collapseState, before any offset callback, also counts as not expanded and
        // triggers setExpanded.
        if (headerClickListener.activity.getCollapseState() != DakaGroupMemActivity.CollapseState.EXPANDED) {
            headerClickListener.activity.getAppBar().setExpanded(true, true);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
