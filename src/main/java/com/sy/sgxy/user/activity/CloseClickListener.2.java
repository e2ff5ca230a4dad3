package com.sy.sgxy.user.activity;

import android.view.View;

import closure.CloseClickClosure;

import aspectlang.JoinPoint;

import aspectruntime.JoinPointFactory;

import aspect.AspectManager;

/**
 * Back button. It finishes PersonActivity, but the click first passes through
 * AspectManager.aroundClick.
 */
public class CloseClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by all instances; each click pairs it with
     * its own view.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint;
    
    public static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("PersonActivity.java", CloseClickListener.class);
        joinPoint = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("1", "onClick", "com.sy.sgxy.user.activity.PersonActivity$1", "android.view.View", "v", "", "void"), 164);
    }
    
    public final PersonActivity activity;

    static {
        initJoinPoint();
    }

    public CloseClickListener(PersonActivity personActivity) {
        this.activity = personActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object[] objArr = {this, v, joinPoint2};
            // The click runs through the aspect, which calls finishOnClick via the closure.
            AspectManager.getInstance().aroundClick(new CloseClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }
    
    public static final void finishOnClick(CloseClickListener closeClickListener, View view, JoinPoint joinPoint2) {
        PersonActivity personActivity = closeClickListener.activity;
        personActivity.finish();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
