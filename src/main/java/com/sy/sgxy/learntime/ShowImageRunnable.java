/*
 * Posted by LearnStatisticsShowImageClickListener onto the chart view. run captures that view with
 * the fragment's captureView, stores the result as the fragment's current bitmap, shows it in the
 * preview ImageView and animates the ImageView to 80% scale on both axes.
 */
package com.sy.sgxy.learntime;

/** 截取图表视图并显示在预览 ImageView 中 */
public class ShowImageRunnable implements Runnable {

    public final LearnStatisticsShowImageClickListener listener;

    public ShowImageRunnable(LearnStatisticsShowImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LearnStatisticsFragment fragment = listener.fragment;
        LearnStatisticsFragment.setCurrentBitmap(fragment, fragment.captureView(LearnStatisticsFragment.getChartView(fragment)));
        // The bitmap is read back from the fragment, so the preview, the reset and the WeChat
        // share all use that same instance.
        LearnStatisticsFragment.getImageView(fragment).setImageBitmap(LearnStatisticsFragment.getCurrentBitmap(fragment));
        LearnStatisticsFragment.getImageView(fragment).animate().scaleX(0.8f).scaleY(0.8f).start();
    }
}
