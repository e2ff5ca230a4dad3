/*
 * A click passes through AspectManager.aroundClick before handleSaveBitmap runs. The handler reads
 * the fragment's share bitmap, makes a 100x100 scaled copy to get raw thumbnail bytes, and passes
 * the full bitmap plus those bytes to WechatUtil with the application instance as context. It
 * needs no saved file, unlike the save and share listeners, which gate on the saved path.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import action.LearnStatisticsFragmentSaveBitmapAction;

import java.nio.ByteBuffer;

import app.util.WechatUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler that sends the captured share bitmap to WechatUtil.shareImageToWechat along with a
 * thumbnail.
 */
public class LearnStatisticsSaveBitmapClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointPart;
    public final LearnStatisticsFragment fragment;

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsSaveBitmapClickListener.class);
        // Static part for every click on this listener, built once when the class loads.
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$4", "android.view.View", "v", "", "void"), 293);
    }

    public static final void handleSaveBitmap(LearnStatisticsSaveBitmapClickListener clickListener, View view, JoinPoint joinPoint) {
        // A captured share bitmap must exist. The copy is always 100x100 with filtering, whatever
        // the source's aspect ratio.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(LearnStatisticsFragment.getShareBitmap(clickListener.fragment), 100, 100, true);
        // Raw pixels of the 100x100 copy serve as thumbnail data
        ByteBuffer buffer = ByteBuffer.allocate(createScaledBitmap.getByteCount());
        // The buffer is sized by getByteCount, for example 100 × 100 × 4 = 40,000 bytes for
        // ARGB_8888. The bytes are uncompressed pixels, not an encoded image.
        createScaledBitmap.copyPixelsToBuffer(buffer);
        // ByteBuffer.allocate gives a heap buffer with a backing array, so array() returns the
        // copied pixels directly.
        byte[] thumbData = buffer.array();
        // The full-size share bitmap is what is sent; the scaled copy only supplies thumbData and
        // is not referenced after this line.
        WechatUtil.shareImageToWechat(MainApplication.getInstance(), LearnStatisticsFragment.getShareBitmap(clickListener.fragment), thumbData, 1);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleSaveBitmap via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            // State order is listener, view, join point; makeJP binds this as executing object and
            // target and the view as the lone argument.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentSaveBitmapAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice are rethrown unchanged in type.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        // Runs at class load so joinPointPart is set before the first onClick reads it.
        initJoinPoints();
    }

    public LearnStatisticsSaveBitmapClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
