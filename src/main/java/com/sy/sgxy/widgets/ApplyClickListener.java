/*
 * Handles the apply button of ApplyMicDialog by passing each click through ClickAspect's
 * around-advice instead of acting directly. onClick builds a join point from the static part
 * prepared at class load. It then wraps this listener, the view and that join point in an
 * ApplyClickClosure and hands the closure to aroundClick. Throwables raised by the advice leave
 * onClick without being wrapped.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aop.ClickAspect;

public class ApplyClickListener implements View.OnClickListener {

    public final ApplyMicDialog dialog;

    public ApplyClickListener(ApplyMicDialog dialog) {
        this.dialog = dialog;
    }

    // The click is routed through ClickAspect, which proceeds to applyAndDismiss.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ApplyClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs once at class load, so clickJoinPoint is set before any click builds a join point
        // from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ApplyMicDialog.java",
                ApplyClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.ApplyMicDialog$3", "android.view.View", "v", "", "void"), 97);
    }

    public static final void applyAndDismiss(ApplyClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.getContext();
        // With no ApplyListener set, the click does nothing and the dialog stays open. Otherwise
        // the dialog is dismissed first and onApply runs after.
        if (ApplyMicDialog.getListener(listener.dialog) != null) {
            listener.dialog.dismiss();
            ApplyMicDialog.getListener(listener.dialog).onApply();
        }
    }
}
