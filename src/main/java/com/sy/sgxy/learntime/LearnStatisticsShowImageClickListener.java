/*
 * Opens a screenshot preview of the chart. The click goes through ClickAspect.aroundClick with a
 * ShowImageClickClosure. onClickBody then makes the overlay and the image container visible and
 * posts a ShowImageRunnable on the chart view, which captures the chart into the fragment's
 * current bitmap. ResetImageClickListener undoes this by recycling that bitmap and hiding both
 * views.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import aspect.ClickAspect;

import closure.ShowImageClickClosure;

import lang.JoinPoint;

import reflect.Factory;

/**
 * 显示截图预览的点击监听器
 */
public class LearnStatisticsShowImageClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    static {
        initStaticPart();
    }

    public LearnStatisticsShowImageClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", LearnStatisticsShowImageClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$2", "android.view.View", "v", "",
                "void"), 253);
    }

    @Override
    public void onClick(View view) {
        try {
            // Same join point shape as the other listeners: the listener is this and target, and
            // the view is the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect.aspectOf().aroundClick(
                    new ShowImageClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect pass through unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(final LearnStatisticsShowImageClickListener fragmentC, View fragmentV, JoinPoint fragmentJ) {
        LearnStatisticsFragment fragment = fragmentC.fragment;
        // Both views are made visible before the capture is posted, so the preview frame appears
        // first and the image follows.
        LearnStatisticsFragment.getImageOverlay(fragment).setVisibility(View.VISIBLE);
        LearnStatisticsFragment.getImageContainer(fragment).setVisibility(View.VISIBLE);
        // Posting to the chart view's message queue runs the capture later on the UI thread, not
        // inside this click handler.
        LearnStatisticsFragment.getChartView(fragment).post(new ShowImageRunnable(fragmentC));
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
