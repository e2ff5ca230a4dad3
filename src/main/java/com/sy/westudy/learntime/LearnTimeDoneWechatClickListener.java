/*
 * Handles the WeChat share button of LearnTimeDoneShareActivity. onClick hands a
 * WechatClickClosure with the listener, view and join point to AspectManager.invoke, and
 * wechatClickBody holds the share steps. It reuses the activity's saveBitmap, capturing it from
 * savePicButton on first use. It builds a raw-pixel thumbnail from a 100x100 scaled copy and
 * passes both to WechatUtil.shareImageToWechat with the application context and the constant 1.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import aspect.AspectManager;

import closure.WechatClickClosure;

import java.nio.ByteBuffer;

import app.util.WechatUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LearnTimeDoneWechatClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's assignment survives.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    /**
     * Activity whose saveBitmap is shared with the save and QQ listeners, so a capture made there
     * is reused here.
     */
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneWechatClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneWechatClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$6", "android.view.View", "v",
                        "", "void"), 256);
    }

    /**
     * Passes saveBitmap directly to WechatUtil, so unlike the QQ paths it needs no saved file and
     * no storage permission.
     */
    public static final void wechatClickBody(LearnTimeDoneWechatClickListener listener, View view, JoinPoint joinPoint) {
        //分享到微信
        if (listener.activity.saveBitmap == null)
            listener.activity.captureSaveBitmap(listener.activity.savePicButton);
        // The thumbnail is 100x100 ARGB_8888 pixels copied raw, which is 100*100*4 = 40,000 bytes.
        // copyPixelsToBuffer needs a buffer at least getByteCount() long, which this allocation
        // matches.
        Bitmap bitmap = Bitmap.createScaledBitmap(listener.activity.saveBitmap, 100, 100, true);
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        // The copy moves the buffer position to the end; array() below ignores the position and
        // returns every byte.
        bitmap.copyPixelsToBuffer(buffer);
        // No encoding step is applied: bytes is the pixel dump, not a compressed image.
        byte[] bytes = buffer.array();
        // The last argument is 1 here and 2 in WxCircleClickListener; otherwise the two listeners
        // are identical.
        WechatUtil.shareImageToWechat(MainApplication.getInstance(), listener.activity.saveBitmap, bytes, 1);
    }

    // the click is routed through the aspect, which runs wechatClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target; v is the recorded
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The order (listener, view, join point) is the order wechatClickBody takes.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new WechatClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect leaves onClick as is.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked throwables from onClick unchanged; the cast to T is unchecked and erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
