/*
 * Same share flow as the tab-1 listener, but with 2 as WechatUtil's last argument. saveChartTab2
 * shrinks the held share bitmap to 100 by 100 and copies its raw pixels into a byte array. It
 * hands those bytes, the full-size bitmap and the application instance to WechatUtil. It relies on
 * the show-chart listener having stored the share bitmap first.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import aspect.AspectManager;

import closure.SaveChartTab2Closure;

import com.sy.westudy.MainApplication;

import java.nio.ByteBuffer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.util.WechatUtil;

public class SaveChartTab2ClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickJoinPoint = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", SaveChartTab2ClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$6", "android.view.View", "v", "", "void"), 292);
    }

    public static final void saveChartTab2(SaveChartTab2ClickListener clickListener, View view, JoinPoint joinPoint) {
        Bitmap bitmap = Bitmap.createScaledBitmap(LearnStatisticsActivity.getShareBitmap(clickListener.activity), 100, 100, true);
        // Allocated from the thumbnail's byte count, not the full bitmap's, so it matches what
        // copyPixelsToBuffer writes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        // This differs from the tab-1 listener only in the final argument, 2.
        WechatUtil.shareImageToWechat(MainApplication.getInstance(), LearnStatisticsActivity.getShareBitmap(clickListener.activity), bytes, 2);
    }

    public SaveChartTab2ClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new SaveChartTab2Closure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
