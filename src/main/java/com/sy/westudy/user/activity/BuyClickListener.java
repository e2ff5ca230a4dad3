/*
 * Opens the payment-method dialog when the buy button of MyVipCenterActivity is tapped, passing
 * each tap through AspectManager's aroundClick advice as a closure holding this listener, the view
 * and a fresh JoinPoint. onBuyClicked takes those same values and shows a PayDialog whose
 * PayDialogCallback sends the chosen method back to the activity. The static join-point
 * description is built at class load, before any click.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.sy.westudy.widgets.PayDialog;

import n6.BuyClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class BuyClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final MyVipCenterActivity activity;

    public BuyClickListener(MyVipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectManager.aspectOf().aroundClick(new BuyClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A new dialog per call; the callback holds the listener, not a price, so the order uses
     * whichever selectedPriceId is set when a method is picked.
     */
    public static final void onBuyClicked(BuyClickListener listener, View view, JoinPoint point) {
        PayDialog payDialog = new PayDialog();
        payDialog.setCallback(new PayDialogCallback(listener));
        payDialog.show(listener.activity.getSupportFragmentManager(), "PayDialog");
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyVipCenterActivity.java", BuyClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVipCenterActivity$3", "android.view.View", "v", "", "void"), 159);
    }

    // Rethrows the advice's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
