/*
 * Handles taps on PostDiaryActivity's choose-topic control through the shared aspect. onClick
 * builds a join point from the class-wide static part and passes it, the listener and the view in
 * a closure to aroundClick. onClickBody holds the action itself, opening the topic chooser for a
 * result.
 */
package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q4.TopicChooseClickClosure;

import q9.JoinPoint;

import t9.Factory;

public class TopicChooseClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;

    /**
     * The activity.
     */
    public final PostDiaryActivity activity;

    static {
        initJoinPoint();
    }

    public TopicChooseClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryActivity.java", TopicChooseClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.PostDiaryActivity$8", "android.view.View", "v", "", "void"), 324);
    }

    // 原始的点击逻辑，由切面放行后执行
    public static final void onClickBody(TopicChooseClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(listener.activity, ChooseDiaryTopicActivity.class);
        // Request code 18 must match the check in PostDiaryActivity.onActivityResult, which reads
        // the chosen topic name and id back and shows them.
        listener.activity.startActivityForResult(intent, 18);
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made for each click, reusing the static part set up once in
            // initJoinPoint.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, jp};
            aspect.aroundClick(new TopicChooseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked or not. The declared RuntimeException return type
     * only allows the throw at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
