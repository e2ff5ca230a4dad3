/*
 * Handles a click on another of ApplyMicDialog's buttons through ClickAspect's around-advice.
 * onClick builds a join point from the static part set at class load. It then packs this listener,
 * the view and the join point into a ClickClosure and passes the closure to aroundClick.
 * dismissDialog only closes the dialog and never notifies an ApplyListener.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aop.ClickAspect;

public class DismissClickListener implements View.OnClickListener {

    public final ApplyMicDialog dialog;

    public DismissClickListener(ApplyMicDialog dialog) {
        this.dialog = dialog;
    }

    // The click is routed through ClickAspect, which proceeds to dismissDialog.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice, checked ones included, propagate unwrapped.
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
        Factory factory = new Factory("ApplyMicDialog.java", DismissClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.ApplyMicDialog$1", "android.view.View", "v", "", "void"), 84);
    }

    public static final void dismissDialog(DismissClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
