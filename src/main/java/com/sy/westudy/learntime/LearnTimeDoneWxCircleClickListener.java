/*
 * Shares the activity's saved image plus a small pixel thumbnail through WechatUtil when clicked.
 * onClick does not share anything itself. It builds a JoinPoint from the static part made at class
 * load, wraps the listener, view and join point in a WxCircleClickClosure, and hands that to
 * AspectManager.invoke. wxCircleClickBody does the work and relies on state shared with the
 * activity: saveBitmap is captured from savePicButton only while it is null, so later clicks reuse
 * the same bitmap.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import aspect.AspectManager;

import closure.WxCircleClickClosure;

import java.nio.ByteBuffer;

import app.util.WechatUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LearnTimeDoneWxCircleClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneWxCircleClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneWxCircleClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$7", "android.view.View", "v",
                        "", "void"), 271);
    }

    /**
     * Passes saveBitmap directly to WechatUtil, so no saved file or storage permission is needed.
     */
    public static final void wxCircleClickBody(LearnTimeDoneWxCircleClickListener listener, View view, JoinPoint joinPoint) {
        //分享到朋友圈
        if (listener.activity.saveBitmap == null)
            listener.activity.captureSaveBitmap(listener.activity.savePicButton);
        // The thumbnail is 100x100 ARGB_8888 pixels copied raw, which is 100*100*4 = 40,000 bytes.
        // The buffer is sized by getByteCount(), which copyPixelsToBuffer requires.
        Bitmap bitmap = Bitmap.createScaledBitmap(listener.activity.saveBitmap, 100, 100, true);
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        // copyPixelsToBuffer moves the buffer position, but array() returns the whole backing
        // array whatever the position is, so no rewind is needed.
        bitmap.copyPixelsToBuffer(buffer);
        // These are bare pixel bytes in the bitmap's own layout, with no header or compression.
        byte[] bytes = buffer.array();
        // The last argument is 2 here and 1 in WechatClickListener; otherwise the two listeners
        // are identical.
        WechatUtil.shareImageToWechat(MainApplication.getInstance(), listener.activity.saveBitmap, bytes, 2);
    }

    // the click is routed through the aspect, which runs wxCircleClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // Both this and target are the listener, and v is the single argument, matching the
            // one-parameter signature in clickStaticPart.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            // The closure's state array keeps the listener, view and join point in that order.
            aspectManager.invoke(new WxCircleClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword is there only so the compiler sees that
            // the catch block ends.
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
