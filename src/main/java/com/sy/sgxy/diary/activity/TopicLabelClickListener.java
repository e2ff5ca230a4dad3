/*
 * Handles taps on PostDiaryActivity's topic label through the shared aspect. onClick builds a join
 * point from the class-wide static part and hands it, the listener and the view to aroundClick
 * inside a closure. onClickBody holds the action itself, which is the same chooser launch as
 * TopicChooseClickListener.
 */
package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q4.TopicLabelClickClosure;

import q9.JoinPoint;

import t9.Factory;

public class TopicLabelClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;

    /**
     * The activity.
     */
    public final PostDiaryActivity activity;

    static {
        initJoinPoint();
    }

    public TopicLabelClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PostDiaryActivity.java", TopicLabelClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.PostDiaryActivity$5", "android.view.View", "v", "", "void"), 235);
    }

    // 原始的点击逻辑，由切面放行后执行
    public static final void onClickBody(TopicLabelClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(listener.activity, ChooseDiaryTopicActivity.class);
        // Uses request code 18, the value that PostDiaryActivity.onActivityResult checks before it
        // replaces topicName and topicId with the chosen topic.
        listener.activity.startActivityForResult(intent, 18);
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click builds a new join point from the shared static part, which the static
            // initializer sets up.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, jp};
            aspect.aroundClick(new TopicLabelClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable from the aspect call, checked or not, without wrapping it. The
     * RuntimeException return type exists only so the caller can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
