/*
 * Tears down the share preview built by the show-chart listener. resetChart recycles and drops the
 * held share bitmap, clears the saved image path, empties the preview and takes the share layout
 * and QR view out of layout. Clearing the path matters to the fallback share listener: it treats a
 * null path as not yet saved and asks for a new save.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.ResetChartClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ResetChartClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ResetChartClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$10", "android.view.View", "v", "", "void"), 338);
    }

    public static final void resetChart(ResetChartClickListener clickListener, View view, JoinPoint joinPoint) {
        // The bitmap is recycled while the activity still holds it, and only afterwards is the
        // reference set to null. This needs a share bitmap to be present.
        LearnStatisticsActivity.getShareBitmap(clickListener.activity).recycle();
        LearnStatisticsActivity.setShareBitmap(clickListener.activity, null);
        LearnStatisticsActivity.setSavedImagePath(clickListener.activity, null);
        // Cleared so the preview no longer points at the recycled bitmap.
        LearnStatisticsActivity.getSharePicView(clickListener.activity).setImageBitmap(null);
        // Both the share layout and the QR view are taken out of layout, not just made invisible.
        LearnStatisticsActivity.getShareLayout(clickListener.activity).setVisibility(View.GONE);
        LearnStatisticsActivity.getQrView(clickListener.activity).setVisibility(View.GONE);
    }

    public ResetChartClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // As in the other listeners, the reset runs only through the closure passed to
            // aroundOnClick.
            AspectManager.aspectOf().aroundOnClick(new ResetChartClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
