/*
 * Saves the statistics screen's share image with save type 2; apart from that type it matches the
 * type 1 listener. After the around advice, saveChart2 shrinks the share bitmap to 100×100 and
 * dumps its pixels into a byte array. It passes the full-size bitmap, those bytes and the type to
 * ImageSaver, using the application instance as context.
 */
package com.sy.sgxy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import b5.SaveChart2Closure;

import com.sy.sgxy.MainApplication;

import g3.AspectManager;

import java.nio.ByteBuffer;

import n5.ImageSaver;

import q9.JoinPoint;

import t9.Factory;

public class SaveChartType2ClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public SaveChartType2ClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundOnClick(new SaveChart2Closure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void saveChart2(SaveChartType2ClickListener saveChartType2ClickListener, View v, JoinPoint joinPoint) {
        // The share bitmap must already exist here; it is read twice, once for the scaled copy and
        // again for the full-size save.
        Bitmap scaledPurchasedBitmap = Bitmap.createScaledBitmap(LearnStatisticsActivity.getShareBitmap(saveChartType2ClickListener.activity), 100, 100, true);
        // The buffer is exactly as large as the scaled bitmap's pixel data; at 4 bytes per pixel,
        // that is 40,000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(scaledPurchasedBitmap.getByteCount());
        scaledPurchasedBitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byArray = byteBuffer.array();
        // Only the final argument differs from the type 1 listener, so this is the one place that
        // tells the two saves apart.
        ImageSaver.saveBitmap(MainApplication.getInstance(), LearnStatisticsActivity.getShareBitmap(saveChartType2ClickListener.activity), byArray, 2);
    }

    static {
        SaveChartType2ClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", SaveChartType2ClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$6", "android.view.View", "v", "", "void"), 305);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
