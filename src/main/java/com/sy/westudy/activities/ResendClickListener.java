package com.sy.westudy.activities;

import android.view.View;

import app.activity.clicks.VerifyCodeActivityFirstClick;

import aspect.AspectManager;

import wa.a_2;

import za.b_2;

/**
 * Click handler for resendText. The click goes through the aspect, and runOnClick asks the
 * activity to send a new code.
 */
public class ResendClickListener implements View.OnClickListener {
    public static a_2.a_3 joinPoint = null;
    public final VerifyCodeActivity activity;

    public ResendClickListener(VerifyCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the aspect together with its join point
        try {
            AspectManager.aspectOf().aroundClick(new VerifyCodeActivityFirstClick(new Object[]{this, v, b_2.b(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow itself throws; this throw only satisfies the compiler, so checked throwables
            // from the aspect pass through unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void runOnClick(ResendClickListener resendClickListener, View view, a_2 joinPoint2) {
        resendClickListener.activity.sendVerifyCode();
    }

    public static void buildJoinPoint() {
        b_2 joinPointFactory = new b_2("VerifyCodeActivity.java", ResendClickListener.class);
        joinPoint = joinPointFactory.e("method-execution", joinPointFactory.d("1", "onClick", "com.sy.westudy.activities.VerifyCodeActivity$3", "android.view.View", "v", "", "void"), 202);
    }

    static {
        // Built once when the class loads, so the join point exists before any onClick uses it.
        buildJoinPoint();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
