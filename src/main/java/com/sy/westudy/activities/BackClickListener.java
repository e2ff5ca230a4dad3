/*
 * Closes the verification screen when its back control is clicked, after the click has passed
 * through the AspectJ aspect. onClick packs the listener, the view and a join point into a closure
 * for AspectManager, and runOnClick, which takes those same three values, does the work. The
 * static join-point part is built once, when the class loads.
 */
package com.sy.westudy.activities;

import android.view.View;

import app.activity.clicks.VerifyCodeActivityBackClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class BackClickListener implements View.OnClickListener {
    /**
     * Assigned by the static block below. The block must stay after this declaration, because
     * static initializers run in textual order and this null would otherwise overwrite the built
     * value.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final VerifyCodeActivity activity;

    public BackClickListener(VerifyCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the aspect together with its join point
        try {
            AspectManager.aspectOf().aroundClick(new VerifyCodeActivityBackClick(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void runOnClick(BackClickListener backClickListener, View view, JoinPoint joinPoint) {
        backClickListener.activity.finish();
    }

    public static void buildJoinPoint() {
        Factory joinPointFactory = new Factory("VerifyCodeActivity.java", BackClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.VerifyCodeActivity$4", "android.view.View", "v", "", "void"), 210);
    }

    static {
        buildJoinPoint();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
