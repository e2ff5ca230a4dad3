/*
 * Closes the invite-code screen when the back button is tapped, but routes each tap through
 * AspectManager.aroundClick instead of acting directly. A shared static join-point description is
 * built once when the class loads. Each tap wraps the listener, the view and a new JoinPoint into
 * a BackClickClosure. onClickAdvice holds the tap's effect: finishing the activity.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectManager;

import closures.BackClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class BackButtonListener implements View.OnClickListener{
    /**
     * The activity that onClickAdvice finishes; it is fixed when the listener is attached in
     * InviteNewCodeActivity.init.
     */
    public final InviteNewCodeActivity activity;

    public BackButtonListener(InviteNewCodeActivity activity) {
        this.activity = activity;
    }

    // 点击经由切面执行
    @Override
    public void onClick(View view) {
        try {
            // A new JoinPoint for every tap, paired with the one shared static part.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspectManager.aroundClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Called once from the static block, so onClickStaticPart is ready before any click builds a
     * join point.
     */
    public static void initJoinPoint() {
        Factory joinPointFactory = new Factory("InviteNewCodeActivity.java",BackButtonListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution",joinPointFactory.makeMethodSig("1","onClick","com.sy.westudy.user.activity.InviteNewCodeActivity$2","android.view.View","v","","void"),106);
    }

    public static final void onClickAdvice(BackButtonListener backButtonListener,View view,JoinPoint joinPoint) {
        backButtonListener.activity.finish();
    }

    // 原样抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Keep this above the static block: static initializers run in text order, so a block placed
     * earlier would have its value reset to null here.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoint();
    }
}
