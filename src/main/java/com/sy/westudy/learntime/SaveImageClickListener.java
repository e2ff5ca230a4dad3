/*
 * Shares the current chart screenshot to WeChat from either the statistics fragment or the
 * statistics activity. Each constructor sets one of the two fields and leaves the other null, and
 * onClickBody picks the bitmap source by testing the fragment field. The click goes through
 * AspectManager.aroundClick with a SaveImageClickClosure. onClickBody then scales the source to
 * 100 by 100, copies its raw pixels into a byte array and passes both the full bitmap and those
 * bytes to WechatUtil.shareImageToWechat with the value 1.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import aspect.AspectManager;

import closure.SaveImageClickClosure;

import com.sy.westudy.MainApplication;

import java.nio.ByteBuffer;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.util.WechatUtil;

/**
 * 生成 100x100 缩略图像素数据，连同原截图交给 WechatUtil.shareImageToWechat（场景 1：微信会话）的点击监听器
 */
public class SaveImageClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    /**
     * Null when built from a fragment, and only read when the fragment field is null.
     */
    public final LearnStatisticsActivity activity;

    static {
        initStaticPart();
    }

    public SaveImageClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public SaveImageClickListener(LearnStatisticsActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", SaveImageClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$4", "android.view.View", "v", "",
                "void"), 282);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is both this and target, with the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager.aspectOf().aroundClick(
                    new SaveImageClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(final SaveImageClickListener saveImageClickListener, View view, JoinPoint joinPoint) {
        LearnStatisticsFragment fragment = saveImageClickListener.fragment;
        // A null fragment means the activity constructor was used, so the activity's share bitmap
        // is taken instead of the fragment's current bitmap.
        Bitmap source = fragment != null ? LearnStatisticsFragment.getCurrentBitmap(fragment) : LearnStatisticsActivity.getShareBitmap(saveImageClickListener.activity);
        // Scaling to a fixed 100 by 100 with filtering ignores the source's aspect ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, 100, 100, true);
        // The buffer is sized from the scaled bitmap's own byte count, so copyPixelsToBuffer fills
        // it exactly. At 4 bytes per pixel that is 100 × 100 × 4 = 40000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        // array() returns the backing array of this heap buffer, which holds raw pixel data rather
        // than an encoded image file.
        byte[] bytes = buffer.array();

        WechatUtil.shareImageToWechat(MainApplication.getInstance(), source, bytes, 1);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
