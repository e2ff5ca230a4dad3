/*
 * Closes the screenshot preview and discards its state. After the ClickAspect round trip,
 * onClickBody recycles the captured bitmap and clears both the bitmap and the saved file path. It
 * then detaches the image and hides the container and the overlay. With the path cleared, the
 * save, save-once and share listeners treat the next click as unsaved and call saveChart again.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import aspect.ClickAspect;

import closure.ResetImageClickClosure;

import lang.JoinPoint;

import reflect.Factory;

/**
 * 回收截图、清空已保存路径并隐藏预览的点击监听器
 */
public class ResetImageClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    static {
        initStaticPart();
    }

    public ResetImageClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", ResetImageClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$9", "android.view.View", "v", "",
                "void"), 340);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is both this and target, with the view as the argument, as in every
            // listener here.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect.aspectOf().aroundClick(
                    new ResetImageClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(final ResetImageClickListener fragmentC, View fragmentV, JoinPoint fragmentJ) {
        LearnStatisticsFragment fragment = fragmentC.fragment;
        // Recycling comes first, and the ImageView is then given null so it no longer holds the
        // recycled bitmap.
        LearnStatisticsFragment.getCurrentBitmap(fragment).recycle();
        LearnStatisticsFragment.setCurrentBitmap(fragment, null);
        // An empty path is what SaveClickListener, SaveOnceClickListener and ShareClickListener
        // test with TextUtils.isEmpty to decide whether to save first.
        LearnStatisticsFragment.setSavedFilePath(fragment, null);
        LearnStatisticsFragment.getImageView(fragment).setImageBitmap(null);
        LearnStatisticsFragment.getImageContainer(fragment).setVisibility(View.GONE);
        LearnStatisticsFragment.getImageOverlay(fragment).setVisibility(View.GONE);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
