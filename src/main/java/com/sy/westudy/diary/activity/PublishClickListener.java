/*
 * Click handler for the publish button. Each click goes through AspectManager's around-click
 * advice, and the advised action picks the publish path from the activity's mode. The join-point
 * descriptor is built once, when the class loads. Every click combines it with the clicked view
 * into a new JoinPoint, which is passed along with the listener in a PublishClickClosure.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectManager;

import closure.PublishClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class PublishClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * 持有外部实例对象
     */
    public final PostDiaryActivity activity;

    static {
        // Fills clickStaticPart when the class first loads, before onClick can read it.
        initStaticPart();
    }

    /**
     * 构造方法初始化外部类对象
     */
    public PublishClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("PostDiaryActivity.java", PublishClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostDiaryActivity$2", "android.view.View", "v", "",
                        "void"), 176);
    }

    @Override
    public void onClick(View view) {
        //点击先交给切面处理，再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new PublishClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void onClickAdvice(PublishClickListener listener, View view, JoinPoint joinPoint) {
        //调用宿主类的方法
        if (listener.activity.isForward) {
            listener.activity.forwardDiary();
        } else {
            listener.activity.publishDiary();
        }
    }

    //将异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T becomes RuntimeException at the call site, so checked exceptions pass through onClick
        // unwrapped.
        throw (T) thrown;
    }
}
