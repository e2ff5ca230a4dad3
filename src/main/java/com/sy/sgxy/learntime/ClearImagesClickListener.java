/*
 * Closes the statistics screen's image preview and drops the shared image it held. A click goes to
 * the aspect's around advice in a closure holding the listener, the view and a join point. The
 * join point is built from the static part that the static initializer fills. clearImages then
 * releases the bitmap, forgets the share path and hides the preview views.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import b5.ClearImagesClosure;

import g3.AspectManager;

import q9.JoinPoint;

import t9.Factory;

public class ClearImagesClickListener implements View.OnClickListener {
    /**
     * Filled once by initJoinPoints when the class loads, so it is set before any click reaches
     * makeJP.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public ClearImagesClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundOnClick(new ClearImagesClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void clearImages(ClearImagesClickListener clearImagesClickListener, View v, JoinPoint joinPoint) {
        // Calling recycle directly needs a non-null share bitmap; it frees the pixels before the
        // reference is dropped. Nulling the path next means a later share click sees an empty path
        // and prepares a new one.
        LearnStatisticsActivity.getShareBitmap(clearImagesClickListener.activity).recycle();
        LearnStatisticsActivity.setShareBitmap(clearImagesClickListener.activity, null);
        LearnStatisticsActivity.setSharePath(clearImagesClickListener.activity, null);
        LearnStatisticsActivity.getPreviewImageView(clearImagesClickListener.activity).setImageBitmap(null);
        // 8 is View.GONE, so the panel and background stop taking layout space.
        LearnStatisticsActivity.getPreviewPanel(clearImagesClickListener.activity).setVisibility(8);
        LearnStatisticsActivity.getPreviewBackground(clearImagesClickListener.activity).setVisibility(8);
    }

    static {
        ClearImagesClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ClearImagesClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$10", "android.view.View", "v", "", "void"), 351);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
