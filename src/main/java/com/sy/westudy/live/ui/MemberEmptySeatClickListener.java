/*
 * Forwards an empty-seat click to the adapter's bcEmptySeatListener. onClick wraps the listener,
 * the view and a fresh JoinPoint in a MemberEmptySeatClickClosure and passes the linked join point
 * to AspectManager's adapter_invoke_listener advice, so emptySeatClick is reached only if that
 * advice proceeds. The static part used for each join point is built once when the class loads.
 * Throwables from the advice or the callback leave onClick unchanged.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler for an empty seat. It only forwards the click to the adapter's
 * BcEmptySeatListener.
 */
class MemberEmptySeatClickListener implements View.OnClickListener {
    /**
     * Set once by preClinit from the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    public final MemberViewAdapter adapter;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MemberViewAdapter.java", MemberEmptySeatClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.live.ui.MemberViewAdapter$2",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                149);
    }

    public MemberEmptySeatClickListener(MemberViewAdapter adapter) {
        this.adapter = adapter;
    }

    public static final void onClickAroundBody(MemberEmptySeatClickListener listener, View view, JoinPoint joinPoint) {
        // Throws NullPointerException if no listener has been set on the adapter.
        listener.adapter.bcEmptySeatListener.emptySeatClick();
    }

    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array must stay in the order listener, view, join point, because
            // MemberEmptySeatClickClosure.run casts by position. A swap fails with
            // ClassCastException.
            AspectManager.aspectOf().adapter_invoke_listener(new MemberEmptySeatClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, without wrapping it. The return type exists only so
     * callers can write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
