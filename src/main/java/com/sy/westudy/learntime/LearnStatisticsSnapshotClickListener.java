/*
 * Shares the fragment's snapshot bitmap to WeChat when clicked. onClick creates a join point from
 * the static part built at class load and bundles it with the listener and the view. It passes
 * them in a LearnTimeDoneStatistics snapshot action to AspectManager.aroundClick. shareSnapshot
 * holds the sharing steps: it scales the snapshot to a 100x100 copy and dumps that copy's raw
 * pixels into a byte array. It then calls WechatUtil.shareImageToWechat with the full bitmap,
 * those bytes and the constant 2.
 */
package com.sy.westudy.learntime;

import android.graphics.Bitmap;
import android.view.View;

import com.sy.westudy.MainApplication;

import app.learn.action.LearnStatisticsFragmentSnapshotAction;

import aspect.AspectManager;

import java.nio.ByteBuffer;

import app.util.WechatUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for sharing the statistics snapshot. onClick never shares directly; the share runs
 * only through the aspect's aroundClick.
 */
public class LearnStatisticsSnapshotClickListener implements View.OnClickListener {
    /**
     * Source of the snapshot bitmap; shareSnapshot reads it twice, once to scale and once to send
     * the full image.
     */
    public final LearnStatisticsFragment fragment;
    static {
        initJoinPoints();
    }
    public LearnStatisticsSnapshotClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Declared after the static block with no initializer, so the value initJoinPoints assigns
     * there is kept. Adding "= null" here would run after the block and wipe it.
     */
    public static JoinPoint.StaticPart joinPointStaticPart;
    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsFragment.java",LearnStatisticsSnapshotClickListener.class);
        // Built once in the static initializer, so the static part exists before any click needs
        // it.
        joinPointStaticPart= factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.learntime.LearnStatisticsFragment$5","android.view.View","v","","void"),305);
    }
    public static final void shareSnapshot(LearnStatisticsSnapshotClickListener listener, View v, JoinPoint joinPoint) {
        // 缩放为 100x100 并取出像素数据作为缩略图
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(LearnStatisticsFragment.getSnapshotBitmap(listener.fragment), 100, 100, true);
        // Sized by getByteCount so copyPixelsToBuffer fits exactly, e.g. 100 * 100 * 4 = 40000
        // bytes at four bytes per pixel.
        ByteBuffer buffer = ByteBuffer.allocate(resizedBitmap.getByteCount());
        // Writes raw pixels in the bitmap's own config, not an encoded image, and moves the buffer
        // position to the end.
        resizedBitmap.copyPixelsToBuffer(buffer);
        // array() returns the whole backing array regardless of position, so all getByteCount
        // bytes are sent.
        byte[] byteArray = buffer.array();
        // Sends the full snapshot bitmap together with the raw pixel bytes of the 100x100 copy.
        WechatUtil.shareImageToWechat(MainApplication.getInstance(), LearnStatisticsFragment.getSnapshotBitmap(listener.fragment), byteArray, 2);
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is recorded as both the executing object and the target, with the view
            // as the single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,v);
            // The order (listener, view, join point) matches the parameters of shareSnapshot.
            Object[] args = {this, v,joinPoint};
            // linkClosureAndJoinPoint turns the action into the ProceedingJoinPoint the aspect
            // receives; its flag argument is passed as is.
            AspectManager.aspectOf().aroundClick(new LearnStatisticsFragmentSnapshotAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows checked throwables from aroundClick unchanged, since onClick cannot declare
            // them.
            throw sneakyThrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so it never fails; the declared return value is never produced.
        throw (T) thrown;
    }
}
