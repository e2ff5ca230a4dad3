/*
 * Handles taps on PostDiaryActivity's submit button through the shared aspect. onClick wraps the
 * listener, the view and a join point built from the class-wide static part into a closure for
 * aroundClick. onClickBody holds the action itself: it chooses between forwarding and posting.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import g3.AspectManager;

import q4.SubmitClickClosure;

import q9.JoinPoint;

import t9.Factory;

public class SubmitClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;

    /**
     * The activity.
     */
    public final PostDiaryActivity activity;

    static {
        initJoinPoint();
    }

    public SubmitClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryActivity.java", SubmitClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.PostDiaryActivity$2", "android.view.View", "v", "", "void"), 185);
    }

    // 原始的点击逻辑，由切面放行后执行
    public static final void onClickBody(SubmitClickListener listener, View view, JoinPoint point) {
        // isForward is read from the intent in init. It decides between forwardDiary and the
        // upload-then-post flow that starts in startPostFlow.
        if (listener.activity.isForward) {
            listener.activity.forwardDiary();
        } else {
            listener.activity.startPostFlow();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own join point. The static part prepared in initJoinPoint is
            // shared by all of them.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, jp};
            aspect.aroundClick(new SubmitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows whatever aroundClick throws, checked or not, without wrapping it. The
     * RuntimeException return type only lets onClick write throw to end the catch branch.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
