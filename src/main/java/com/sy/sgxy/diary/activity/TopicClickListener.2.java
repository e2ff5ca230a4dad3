package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q4.OpenTopicClosure;

import q9.JoinPoint;

import t9.Factory;

/**
 * Topic button handler. The click runs through the aspect before opening the topic chooser.
 */
public class TopicClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final PostLearnDiaryActivity activity;
    static {
        initJoinPoint();
    }

    public TopicClickListener(PostLearnDiaryActivity op) {
        activity = op;
    }


    public static void initJoinPoint() {
        final Factory factory = new Factory("PostLearnDiaryActivity.java", TopicClickListener.class);
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.PostLearnDiaryActivity$5", "android.view.View", "v", "", "void"), 186);
    }

    /**
     * Request code 18 must stay equal to the value checked in
     * PostLearnDiaryActivity.onActivityResult, which reads the "topic" and "topicId" extras.
     */
    public static final void openTopicChooser(TopicClickListener outerThis, View op, JoinPoint joinPoint) {
        Intent topicIntent = new Intent(outerThis.activity, ChooseDiaryTopicActivity.class);
        outerThis.activity.startActivityForResult(topicIntent, 18);
    }

    @Override
    public void onClick(View op) {
        // 点击逻辑经由切面执行
        try {
            JoinPoint joinPoint = Factory.b(TopicClickListener.joinPoint, this, this, op);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArgs = {this, op, joinPoint};
            // The closure carries this listener, the view and the join point, so the aspect can
            // call openTopicChooser.
            aspectManager.aroundClick(new OpenTopicClosure(objArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw throwUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, checked ones included, without a throws clause on onClick.
     */
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
