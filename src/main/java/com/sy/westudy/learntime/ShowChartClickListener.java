/*
 * Builds the share preview on the statistics screen. showChart makes the QR view and share layout
 * visible, then posts a task to the share scroll view. That task captures the scroll view into a
 * bitmap through the activity and stores it as the share bitmap. It then shows the bitmap in the
 * preview view, scaled to 0.8. The WeChat share listeners later scale and send that stored bitmap,
 * and the reset listener recycles it.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.ShowChartClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShowChartClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ShowChartClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$3", "android.view.View", "v", "", "void"), 251);
    }

    public static final void showChart(ShowChartClickListener clickListener, View view, JoinPoint joinPoint) {
        LearnStatisticsActivity.getQrView(clickListener.activity).setVisibility(View.VISIBLE);
        LearnStatisticsActivity.getShareLayout(clickListener.activity).setVisibility(View.VISIBLE);
        // Posting runs the capture later on the UI thread's queue, after these visibility changes,
        // rather than inside the click.
        LearnStatisticsActivity.getShareScroll(clickListener.activity).post(new Runnable() {
            @Override
            public void run() {
                // The stored bitmap must be set before the preview reads it back on the next line.
                LearnStatisticsActivity.setShareBitmap(clickListener.activity, clickListener.activity.captureScrollView(LearnStatisticsActivity.getShareScroll(clickListener.activity)));
                LearnStatisticsActivity.getSharePicView(clickListener.activity).setImageBitmap(LearnStatisticsActivity.getShareBitmap(clickListener.activity));
                // scaleX and scaleY animate to the absolute value 0.8, so repeated clicks leave
                // the preview at 80% rather than shrinking it further.
                LearnStatisticsActivity.getSharePicView(clickListener.activity).animate().scaleX(0.8f).scaleY(0.8f).start();
            }
        });
    }

    public ShowChartClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new ShowChartClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
