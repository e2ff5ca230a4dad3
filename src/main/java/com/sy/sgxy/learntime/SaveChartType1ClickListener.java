/*
 * Saves the statistics screen's current share image with save type 1. The click passes through the
 * aspect's around advice with a closure holding the listener, the view and a join point.
 * saveChart1 then makes a 100×100 scaled copy of the share bitmap and copies its raw pixels into a
 * byte array. It hands both the full-size bitmap and those bytes to ImageSaver.
 */
package com.sy.sgxy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import b5.SaveChart1Closure;

import com.sy.sgxy.MainApplication;

import g3.AspectManager;

import java.nio.ByteBuffer;

import n5.ImageSaver;

import q9.JoinPoint;

import t9.Factory;

public class SaveChartType1ClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public SaveChartType1ClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundOnClick(new SaveChart1Closure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void saveChart1(SaveChartType1ClickListener saveChart1ClickListener, View v, JoinPoint joinPoint) {
        // Needs a share bitmap that was already captured, as ShowImageClickListener does; the last
        // argument turns on filtering for the downscale.
        Bitmap scaledPurchasedBitmap = Bitmap.createScaledBitmap(LearnStatisticsActivity.getShareBitmap(saveChart1ClickListener.activity), 100, 100, true);
        // Sized by getByteCount so that copyPixelsToBuffer fits exactly; for a 4-byte-per-pixel
        // config that is 100 × 100 × 4 = 40,000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(scaledPurchasedBitmap.getByteCount());
        scaledPurchasedBitmap.copyPixelsToBuffer(byteBuffer);
        // allocate gives a heap buffer, so array() returns its backing array holding the copied
        // pixels.
        byte[] byArray = byteBuffer.array();
        ImageSaver.saveBitmap(MainApplication.getInstance(), LearnStatisticsActivity.getShareBitmap(saveChart1ClickListener.activity), byArray, 1);
    }

    static {
        SaveChartType1ClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", SaveChartType1ClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$5", "android.view.View", "v", "", "void"), 293);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
