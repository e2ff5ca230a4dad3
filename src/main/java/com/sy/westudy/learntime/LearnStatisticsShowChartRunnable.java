/*
 * Captures the fragment's share scroll view with captureScrollView and stores the result through
 * setShareBitmap. It then reads the bitmap back with getShareBitmap for the preview image. It runs
 * only after the click that posted it, so the layout it captures is already visible.
 */
package com.sy.westudy.learntime;

/**
 * Posted by the show-chart click. It builds the share bitmap from the scroll view and shows it in
 * the preview.
 */
public class LearnStatisticsShowChartRunnable implements Runnable {
    public final LearnStatisticsShowChartClickListener showChartListener;

    public LearnStatisticsShowChartRunnable(LearnStatisticsShowChartClickListener showChartListener) {
        this.showChartListener = showChartListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        LearnStatisticsFragment learnStatisticsFragment = this.showChartListener.fragment;
        LearnStatisticsFragment.setShareBitmap(learnStatisticsFragment, learnStatisticsFragment.captureScrollView(LearnStatisticsFragment.getSharePicScroll(learnStatisticsFragment)));
        // Reads the bitmap back through the getter rather than keeping the captured result, so the
        // preview shows exactly what setShareBitmap stored.
        LearnStatisticsFragment.getSharePicView(this.showChartListener.fragment).setImageBitmap(LearnStatisticsFragment.getShareBitmap(this.showChartListener.fragment));
        // The preview is animated down to 80% of its size on both axes.
        LearnStatisticsFragment.getSharePicView(this.showChartListener.fragment).animate().scaleX(0.8f).scaleY(0.8f).start();
    }
}
