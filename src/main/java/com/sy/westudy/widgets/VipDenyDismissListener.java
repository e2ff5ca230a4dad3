/*
 * Closes ApplyMicVipDenyDialog on click, routing the click through AspectManager's aroundClick
 * advice. onClick builds a join point from the static part prepared at class load. It then wraps
 * the join point with this listener and the view in a VipDenyDismissClosure and hands the closure
 * to the advice. dismissDialog does nothing but dismiss.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class VipDenyDismissListener implements View.OnClickListener {

    public final ApplyMicVipDenyDialog dialog;

    public VipDenyDismissListener(ApplyMicVipDenyDialog dialog) {
        this.dialog = dialog;
    }

    // The click is routed through ClickAspect, which proceeds to dismissDialog.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new VipDenyDismissClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unwrapped, checked ones included.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs at class load, so clickJoinPoint is set before any click builds a join point.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ApplyMicVipDenyDialog.java", VipDenyDismissListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.ApplyMicVipDenyDialog$1", "android.view.View", "v", "", "void"), 31);
    }

    public static final void dismissDialog(VipDenyDismissListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
