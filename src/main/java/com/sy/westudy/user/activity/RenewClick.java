/*
 * Reveals the purchase area when a member taps the renew button. onClick hands a closure over this
 * listener, the view and a join point for the click to AspectManager's around advice.
 * onClickAdvice, with those same three parameters, shows sellLayout and hides the renew button.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import closure.RenewClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 续费按钮点击
 */
public class RenewClick implements View.OnClickListener {
    public final MyVIPActivity activity;

    public RenewClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new RenewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onClickAdvice(RenewClick renewClick, View v, JoinPoint joinPoint) {
        // Only visibility changes here. The next loadVipStatus response for a member, such as the
        // one after a successful payment, hides sellLayout and shows the renew button again.
        renewClick.activity.sellLayout.setVisibility(View.VISIBLE);
        renewClick.activity.renewButton.setVisibility(View.GONE);
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static void  initJoinPoint() {
        Factory factory = new Factory("MyVIPActivity.java", RenewClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$2", "android.view.View", "v", "", "void"), 146);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
