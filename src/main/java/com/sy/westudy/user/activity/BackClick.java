/*
 * Closes the VIP screen when the back button is tapped. onClick only builds a join point for the
 * click and passes a closure over this listener, the view and that join point to AspectManager's
 * around advice. onClickAdvice takes those three values in the same order and finishes the
 * activity.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 返回按钮点击
 */
public class BackClick implements View.OnClickListener {
    public final MyVIPActivity activity;

    public BackClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new BackClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onClickAdvice(BackClick backClick, View v, JoinPoint joinPoint) {
        backClick.activity.finish();
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static void  initJoinPoint() {
        Factory factory = new Factory("MyVIPActivity.java", BackClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$1", "android.view.View", "v", "", "void"), 124);
    }
    static {
        // Runs at class load, before any instance exists, so onClick never reads a null static
        // part.
        initJoinPoint();
    }

    /**
     * The erased generic cast rethrows any Throwable, checked ones included, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
