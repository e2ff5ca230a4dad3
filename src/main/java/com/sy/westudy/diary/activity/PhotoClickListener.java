/*
 * Routes photo-button clicks through AspectManager's around-click advice. The advised action opens
 * the photo chooser on the held PostDiaryActivity. The static join-point descriptor is built once,
 * when the class loads. Each click pairs that descriptor with the clicked view to make a fresh
 * JoinPoint.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectManager;

import closure.PhotoClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class PhotoClickListener implements View.OnClickListener{

    public static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * 持有外部实例对象
     */
    public final PostDiaryActivity activity;

    static {
        // Runs once when the class initializes, so clickStaticPart is set before any onClick can
        // read it.
        initStaticPart();
    }

    /**
     * 构造方法初始化外部类对象
     */
    public PhotoClickListener(PostDiaryActivity activity) {
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("PostDiaryActivity.java", PhotoClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostDiaryActivity$7", "android.view.View", "v", "",
                        "void"), 307);
    }

    @Override
    public void onClick(View view) {
        //点击先交给切面处理，再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The element order (listener, view, join point) matches the parameters of
            // onClickAdvice.
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new PhotoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void onClickAdvice(PhotoClickListener listener, View view, JoinPoint joinPoint) {
        //调用宿主类的方法
        listener.activity.openPhotoChooser();
    }

    //将异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so a checked Throwable passes
        // through onClick unwrapped and without being declared.
        throw (T) thrown;
    }
}
