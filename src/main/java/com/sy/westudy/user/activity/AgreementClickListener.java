/*
 * Opens the payment agreement screen for MyVipCenterActivity when its view is tapped, but routes
 * the tap through AspectManager's aroundClick advice instead of acting directly. onClick wraps
 * this listener, the view and a fresh JoinPoint in a closure, and onAgreementClicked takes those
 * same three values and starts PaymentAgreementActivity. The static join-point description must
 * exist before the first click, which the static initializer ensures.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import n6.AgreementClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class AgreementClickListener implements View.OnClickListener {
    /**
     * Shared by every instance; set once by initJoinPoints and used as the template for each
     * per-click JoinPoint.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public final MyVipCenterActivity activity;

    public AgreementClickListener(MyVipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectManager.aspectOf().aroundClick(new AgreementClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static and taking the listener as a parameter, so it reaches the activity only through
     * listener.activity.
     */
    public static final void onAgreementClicked(AgreementClickListener listener, View v, JoinPoint point) {
        Log.e("ssssssssss", "Sssssssssss");
        listener.activity.startActivity(new Intent(listener.activity, PaymentAgreementActivity.class));
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyVipCenterActivity.java", AgreementClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVipCenterActivity$2", "android.view.View", "view", "", "void"), 151);
    }

    // Rethrows the advice's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
