/*
 * Handles clicks on the diary posting screen's back button by closing that screen. onClick does
 * not act directly: it builds a join point for the click and hands this listener, the view and
 * that join point to the aspect manager's around-click advice, wrapped in a closure.
 * finishActivity holds the real action and finishes the owning activity. The static join-point
 * description is built once, when the class loads.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import g3.AspectManager;

import q4.FinishActivityClosure;

import q9.JoinPoint;

import t9.Factory;

public class BackClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final PostLearnDiaryActivity activity;
    static {
        initJoinPoint();
    }

    public BackClickListener(PostLearnDiaryActivity op) {
        activity = op;
    }


    public static void initJoinPoint() {
        final Factory factory = new Factory("PostLearnDiaryActivity.java", BackClickListener.class);
        // Describes the click method that the aspect advice sees; it is built once here and then
        // shared by every instance of this listener.
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.PostLearnDiaryActivity$1", "android.view.View", "v", "", "void"), 142);
    }

    public static final void finishActivity(BackClickListener outerThis, View op, JoinPoint joinPoint) {
        outerThis.activity.finish();
    }

    @Override
    public void onClick(View op) {
        // 点击逻辑经由切面执行
        try {
            JoinPoint joinPoint = Factory.b(BackClickListener.joinPoint, this, this, op);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArgs = {this, op, joinPoint};
            aspectManager.aroundClick(new FinishActivityClosure(objArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable raised on the advised path is rethrown as it is, not wrapped.
            throw throwUnchecked(throwable);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so checked exceptions escape without a throws clause;
     * the RuntimeException return type lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
