package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;
import wa.a_2;
import za.b_2;

/**
 * Listener for mic_open, set in onPostCreate. Clicks go to AspectManager.aroundClick through a
 * closure, never straight to handleClick.
 */
class PrivateOpenViduActivity$7 implements View.OnClickListener {

    private static a_2.a_3 onClickJoinPoint;
    public final PrivateOpenViduActivity activity;

    static {
        initJoinPoints();
    }

    public PrivateOpenViduActivity$7(PrivateOpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("PrivateOpenViduActivity.java", PrivateOpenViduActivity$7.class);
        onClickJoinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.live.PrivateOpenViduActivity$7", "android.view.View", "v", "", "void"), 425);
    }

    /**
     * Empty body, so the mic button has no effect of its own in private mode.
     */
    public static final void handleClick(PrivateOpenViduActivity$7 ajc$this, View v, a_2 joinPoint) {
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(onClickJoinPoint, this, this, v);
            AspectManager enumaspect = AspectManager.aspectOf();
            Object[] state = {this, v, joinPoint};
            PrivateOpenViduActivity$7$AjcClosure1 stask = new PrivateOpenViduActivity$7$AjcClosure1(state);
            enumaspect.aroundClick(stask.linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked throwables from the advice without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
