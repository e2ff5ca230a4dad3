/*
 * Hands each click on a PrivateOpenViduActivity button to AspectManager's aroundClick advice and
 * does nothing else of its own. onClick makes a join point from the static part built once at
 * class load, stores listener, view and join point in a PrivateMicOpenNoOpClickClosure, and passes
 * that to the advice; proceeding reaches only the empty handleClick.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for mic_open, set in onPostCreate. Clicks go to AspectManager.aroundClick through a
 * closure, never straight to handleClick.
 */
class PrivateMicOpenNoOpClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;
    public final PrivateOpenViduActivity activity;

    static {
        initJoinPoints();
    }

    public PrivateMicOpenNoOpClickListener(PrivateOpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrivateOpenViduActivity.java", PrivateMicOpenNoOpClickListener.class);
        // The static part is shared by all instances; only the per-click join point differs.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.PrivateOpenViduActivity$7", "android.view.View", "v", "", "void"), 425);
    }

    /**
     * Empty body, so the mic button has no effect of its own in private mode.
     */
    public static final void handleClick(PrivateMicOpenNoOpClickListener listener, View v, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // Slot order must match the casts in PrivateMicOpenNoOpClickClosure.run, or that
            // method throws ClassCastException.
            Object[] state = {this, v, joinPoint};
            PrivateMicOpenNoOpClickClosure stask = new PrivateMicOpenNoOpClickClosure(state);
            aspect.aroundClick(stask.linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked throwables from the advice without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erased cast, so a checked throwable from the advice is rethrown as is.
        throw (T) thrown;
    }
}
