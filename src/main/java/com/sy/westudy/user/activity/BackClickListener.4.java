package com.sy.westudy.user.activity;

import android.view.View;

import n6.BackClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Back button handler; it finishes the vip center activity.
 */
public class BackClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final MyVipCenterActivity activity;

    public BackClickListener(MyVipCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * onBackClicked is never called from here. The click goes to AspectManager's aroundClick, with
     * this listener, the view and the join point packed as closure arguments.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectManager.aspectOf().aroundClick(new BackClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onBackClicked(BackClickListener listener, View view, JoinPoint point) {
        listener.activity.finish();
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyVipCenterActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVipCenterActivity$1", "android.view.View", "v", "", "void"), 117);
    }

    // Rethrows the advice's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
