/*
 * Closes the pay-result dialog from its OK button, routing each tap through AspectManager's
 * aroundClick advice as a closure holding this listener, the view and a fresh JoinPoint.
 * onDismissClicked takes the same values and dismisses the stored dialog. The join-point
 * description is built once at class load, before any click.
 */
package com.sy.westudy.user.activity;

import android.app.Dialog;
import android.view.View;

import n6.DismissClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class DismissClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final MyVipCenterActivity activity;
    /**
     * The dialog built by showPayResultDialog; each result dialog gets its own listener.
     */
    public final Dialog dialog;

    public DismissClickListener(MyVipCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectManager.aspectOf().aroundClick(new DismissClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onDismissClicked(DismissClickListener listener, View view, JoinPoint point) {
        // Touches no activity state, so the poll counter and trade number stay as they were.
        listener.dialog.dismiss();
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyVipCenterActivity.java", DismissClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVipCenterActivity$9", "android.view.View", "v", "", "void"), 454);
    }

    // Rethrows the advice's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
