package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectManager;

import closure.BackClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Back button handler. The click passes through AspectManager.aroundClick together with its join
 * point. The actual action, asking the activity to confirm exit, runs in onClickAdvice.
 */
public class BackClickListener implements View.OnClickListener{

    public static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * 持有外部实例对象
     */
    public final PostDiaryActivity activity;

    static {
        initStaticPart();
    }

    /**
     * 构造方法初始化外部类对象
     */
    public BackClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the static join point once, from the static initializer, before any click arrives.
     * The signature strings and numbers are passed as they stand.
     */
    public static void initStaticPart() {
        Factory factory = new Factory("PostDiaryActivity.java", BackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostDiaryActivity$1", "android.view.View", "v", "",
                        "void"), 165);
    }

    @Override
    public void onClick(View view) {
        //点击先交给切面处理，再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void onClickAdvice(BackClickListener listener, View view, JoinPoint joinPoint) {
        //调用宿主类的方法
        listener.activity.confirmExit();
    }

    //将异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
