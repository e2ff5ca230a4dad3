/*
 * Handles a click on one of ApplyMicDialog's buttons through ClickAspect's around-advice. onClick
 * builds a join point from the static part set up at class load. It then packs this listener, the
 * view and the join point into a CancelClickClosure and passes the closure to aroundClick.
 * dismissDialog closes the dialog without calling any ApplyListener.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aop.ClickAspect;

public class CancelClickListener implements View.OnClickListener {

    public final ApplyMicDialog dialog;

    public CancelClickListener(ApplyMicDialog dialog) {
        this.dialog = dialog;
    }

    // The click is routed through ClickAspect, which proceeds to dismissDialog.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CancelClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, propagates as is.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs at class load, so clickJoinPoint is ready before the first click uses it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ApplyMicDialog.java",
                CancelClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.ApplyMicDialog$2", "android.view.View", "v", "", "void"), 90);
    }

    public static final void dismissDialog(CancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
