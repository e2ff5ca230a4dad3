/*
 * Routes clicks on GuideLoginActivity's submit button through the same AspectManager.aroundOnClick
 * path as the other login button, using SubmitClickClosure in place of LoginClickClosure. Its
 * onClickAdvice only calls requestVerifyCode on the activity, and that method does all the input
 * checks and sends the request.
 */
package com.sy.sgxy.activities;

import android.view.View;

import aspect.AspectManager;

import closure.SubmitClickClosure;

import q9.a_2;

import t9.b_2;

public class SubmitClickListener implements View.OnClickListener {
    public static a_2.a_3 joinPointStaticPart;

    public final GuideLoginActivity activity;

    static {
        // Runs once at class load, so joinPointStaticPart is ready before the first click.
        initJoinPoints();
    }

    public SubmitClickListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        b_2 factory = new b_2("GuideLoginActivity.java", SubmitClickListener.class);
        joinPointStaticPart = factory.e(
                "method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.activities.GuideLoginActivity$3", "android.view.View", "v", "", "void"),
                388
        );
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(joinPointStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, v, joinPoint};
            manager.aroundOnClick(new SubmitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows t unchanged through an unchecked generic cast, so a checked Throwable
            // escapes onClick without being wrapped.
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    public static final void onClickAdvice(SubmitClickListener listener, View view, a_2 jp) {
        GuideLoginActivity.triggerRequestVerifyCode(listener.activity);
    }
}
