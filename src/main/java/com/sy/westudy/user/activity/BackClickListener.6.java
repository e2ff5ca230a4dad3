package com.sy.westudy.user.activity;

import android.view.View;

import closure.BackClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Tap handler for the preview image. Each click goes through AspectManager.aroundOnClick, which
 * decides whether onClickBody runs.
 */
public class BackClickListener implements View.OnClickListener {


    public static JoinPoint.StaticPart joinPoint = null;


    public final PicturePreviewActivity activity;

    public BackClickListener(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    static  {
        initJoinPoints();
    }
    /**
     * Runs once when the class loads. Every click reuses the same static join point.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("PicturePreviewActivity.java", BackClickListener.class) ;
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PicturePreviewActivity$2", "android.view.View", "v", "", "void"),
                92
        );
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPointInstance = Factory.makeJP(joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = { this, v, joinPointInstance };
            // The closure gets its arguments in the order listener, view, join point, which is the
            // parameter order of onClickBody.
            aspectManager.aroundOnClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows checked throwables unchanged without declaring them.
            throw sneakyThrow(throwable);
        }
    }

    // onClick 的实际逻辑，由织入的闭包调用
    public static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPointInstance) {
        listener.activity.superOnBackPressed();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
