/*
 * Handles clicks on the topic chooser control by running them through AspectManager's around-click
 * advice. The advised action opens ChooseDiaryTopicActivity for a result. The static join-point
 * descriptor is created once, when the class loads, and is combined with the clicked view into a
 * new JoinPoint on each click.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import closure.TopicChooseClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class TopicChooseClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * 持有外部实例对象
     */
    public final PostDiaryActivity activity;

    static {
        // Runs once on class initialization, so the descriptor exists before any onClick.
        initStaticPart();
    }

    /**
     * 构造方法初始化外部类对象
     */
    public TopicChooseClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("PostDiaryActivity.java", TopicChooseClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostDiaryActivity$8", "android.view.View", "v", "",
                        "void"), 315);
    }

    @Override
    public void onClick(View view) {
        //点击先交给切面处理，再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Ordered as listener, view, join point, to match the parameters of onClickAdvice.
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new TopicChooseClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void onClickAdvice(TopicChooseClickListener listener, View view, JoinPoint joinPoint) {
        Intent chooseTopicIntent = new Intent(listener.activity, ChooseDiaryTopicActivity.class);
        // Request code 18 is the one PostDiaryActivity.onActivityResult checks before it reads
        // back topic and topicId.
        listener.activity.startActivityForResult(chooseTopicIntent, 18);
    }

    //将异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException here, so a checked Throwable is rethrown unchanged and
        // undeclared.
        throw (T) thrown;
    }
}
