/*
 * Opens the image preview and fills it with a snapshot of the statistics content. After the around
 * advice, showImage makes the preview background and panel visible. It then posts the capture to
 * the content view, so the bitmap is taken on a later pass of the main thread's queue. The
 * snapshot becomes the share bitmap that the save, share and clear listeners read.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import b5.ShowImageClosure;

import q9.JoinPoint;

import t9.Factory;

import g3.AspectManager;

public class ShowImageClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public ShowImageClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundOnClick(new ShowImageClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void showImage(ShowImageClickListener showImageClickListener, View v, JoinPoint joinPoint) {
        // 0 is View.VISIBLE; the background is shown before the panel.
        LearnStatisticsActivity.getPreviewBackground(showImageClickListener.activity).setVisibility(0);
        LearnStatisticsActivity.getPreviewPanel(showImageClickListener.activity).setVisibility(0);
        // Posting defers the capture until the current click handling returns, so the snapshot is
        // taken after the visibility changes rather than inside this call.
        LearnStatisticsActivity.getStatisticsContentView(showImageClickListener.activity).post(new Runnable(){

            @Override
            public void run() {
                // The share bitmap is stored first and then read back, so the preview shows
                // exactly the stored snapshot.
                LearnStatisticsActivity.setShareBitmap(showImageClickListener.activity, showImageClickListener.activity.createBitmapFromView(LearnStatisticsActivity.getStatisticsContentView(showImageClickListener.activity)));
                LearnStatisticsActivity.getPreviewImageView(showImageClickListener.activity).setImageBitmap(LearnStatisticsActivity.getShareBitmap(showImageClickListener.activity));
                // Scales the preview to 80% on both axes; a 1000-pixel-wide image appears 800
                // pixels wide.
                LearnStatisticsActivity.getPreviewImageView(showImageClickListener.activity).animate().scaleX(0.8f).scaleY(0.8f).start();
            }
        });
    }

    static {
        ShowImageClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ShowImageClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$3", "android.view.View", "v", "", "void"), 264);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
