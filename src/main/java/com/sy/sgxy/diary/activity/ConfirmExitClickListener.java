/*
 * Handles taps on PostDiaryActivity's back icon through the shared aspect. onClick builds a join
 * point from the class-wide static part, then passes the listener, the view and that join point in
 * a closure to aroundClick. onClickBody holds the action itself, which leads to the same
 * save-draft prompt that the system back key shows.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import g3.AspectManager;

import q4.ConfirmExitClickClosure;

import q9.JoinPoint;

import t9.Factory;

public class ConfirmExitClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;

    /**
     * The activity.
     */
    public final PostDiaryActivity activity;

    static {
        initJoinPoint();
    }

    public ConfirmExitClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryActivity.java", ConfirmExitClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.PostDiaryActivity$1", "android.view.View", "v", "", "void"), 174);
    }

    // 原始的点击逻辑，由切面放行后执行
    public static final void onClickBody(ConfirmExitClickListener listener, View view, JoinPoint point) {
        listener.activity.confirmExitSaveDraft();
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made for every click. The static part set up in initJoinPoint is
            // reused.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, jp};
            aspect.aroundClick(new ConfirmExitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets onClick rethrow any Throwable, checked or not, unchanged. Declaring RuntimeException as
     * the return type only allows the throw expression at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
