package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectManager;

import closures.BackClickClosure;

import wa.a_2;

import za.b_2;

/**
 * Handles the back button. The click goes through AspectManager.aroundClick instead of acting
 * directly, and onClickAdvice finishes the activity.
 */
public class BackButtonListener implements View.OnClickListener{
    public final InviteNewCodeActivity activity;

    public BackButtonListener(InviteNewCodeActivity activity) {
        this.activity = activity;
    }

    // 点击经由切面执行
    @Override
    public void onClick(View view) {
        try {
            a_2 joinPoint = b_2.b(joinPointSignature, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspectManager.aroundClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Called once from the static block, so joinPointSignature is ready before any click builds a
     * join point.
     */
    public static void initJoinPoint() {
        b_2 joinPointFactory1 = new b_2("InviteNewCodeActivity.java",BackButtonListener.class);
        joinPointSignature = joinPointFactory1.e("method-execution",joinPointFactory1.d("1","onClick","com.sy.westudy.user.activity.InviteNewCodeActivity$2","android.view.View","v","","void"),106);
    }

    public static final void onClickAdvice(BackButtonListener backButtonListener,View view,a_2 joinPoint) {
        backButtonListener.activity.finish();
    }

    // 原样抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter lets a checked Throwable pass through unwrapped. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    public static a_2.a_3 joinPointSignature = null;

    static {
        initJoinPoint();
    }
}
