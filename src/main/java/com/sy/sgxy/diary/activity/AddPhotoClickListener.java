/*
 * Handles taps on PostDiaryActivity's add-photo button by routing them through a shared aspect
 * instead of acting at once. The static part of the join point is built once, when the class
 * loads. Each onClick wraps the listener, the view and a fresh join point into a closure and hands
 * it to aroundClick. onClickBody holds the action itself: asking the activity to open its image
 * picker.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import g3.AspectManager;

import q4.AddPhotoClickClosure;

import q9.JoinPoint;

import t9.Factory;

public class AddPhotoClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and filled by the static initializer before any click can arrive.
     */
    public static JoinPoint.StaticPart joinPoint = null;

    /**
     * The activity.
     */
    public final PostDiaryActivity activity;

    static {
        initJoinPoint();
    }

    public AddPhotoClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryActivity.java", AddPhotoClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.PostDiaryActivity$7", "android.view.View", "v", "", "void"), 316);
    }

    // 原始的点击逻辑，由切面放行后执行
    public static final void onClickBody(AddPhotoClickListener listener, View view, JoinPoint point) {
        listener.activity.openImagePicker();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, jp};
            aspect.aroundClick(new AddPhotoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping it. The RuntimeException return
     * type only exists so that onClick can write throw and end the catch branch.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
