/*
 * Handles taps on the displayed topic label. The click passes through AspectManager's around-click
 * advice, and the advised action opens ChooseDiaryTopicActivity so the topic can be changed. As in
 * the other listeners, a join-point descriptor is built once when the class loads and is paired
 * with the clicked view on each click.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import closure.TopicClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class TopicClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * 持有外部实例对象
     */
    public final PostDiaryActivity activity;

    static {
        // Runs once at class load, so clickStaticPart is set before any onClick reads it.
        initStaticPart();
    }

    /**
     * 构造方法初始化外部类对象
     */
    public TopicClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("PostDiaryActivity.java", TopicClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostDiaryActivity$5", "android.view.View", "v", "",
                        "void"), 226);
    }

    @Override
    public void onClick(View view) {
        //点击先交给切面处理，再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new TopicClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void onClickAdvice(TopicClickListener listener, View view, JoinPoint joinPoint) {
        //调用宿主类的方法
        Intent intent = new Intent(listener.activity, ChooseDiaryTopicActivity.class);
        // Uses the same request code 18 as TopicChooseClickListener. Both results land in the same
        // branch of onActivityResult and overwrite topicName and topicId.
        listener.activity.startActivityForResult(intent, 18);
    }

    //将异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the Throwable unchanged; T is inferred as RuntimeException, so onClick declares
        // no checked exceptions.
        throw (T) thrown;
    }
}
