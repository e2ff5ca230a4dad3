/*
 * Wraps clicks on a button of PrivateOpenViduActivity so that AspectManager's aroundClick advice
 * sees them, while the click body itself does nothing. onClick builds a join point from the static
 * part made at class load, stores listener, view and join point in a PrivateAllMicNoOpClickClosure
 * and passes it to the advice, so any effect of the click comes from that advice alone.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for mic_all, set in onPostCreate. Clicks go to AspectManager.aroundClick through a
 * closure, never straight to handleClick.
 */
class PrivateAllMicNoOpClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;
    public final PrivateOpenViduActivity activity;

    static {
        initJoinPoints();
    }

    public PrivateAllMicNoOpClickListener(PrivateOpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrivateOpenViduActivity.java", PrivateAllMicNoOpClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.PrivateOpenViduActivity$8", "android.view.View", "v", "", "void"), 431);
    }

    /**
     * Empty body, so the all-mic button has no effect of its own in private mode.
     */
    public static final void handleClick(PrivateAllMicNoOpClickListener listener, View v, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The order listener, view, join point must match the casts in the closure's run;
            // swapping them fails there with ClassCastException.
            Object[] state = {this, v, joinPoint};
            PrivateAllMicNoOpClickClosure stask = new PrivateAllMicNoOpClickClosure(state);
            aspect.aroundClick(stask.linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked throwables from the advice without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erased cast: a checked throwable from the advice leaves onClick as is.
        throw (T) thrown;
    }
}
