/*
 * Handles the Qzone share button of LearnTimeDoneShareActivity. onClick hands a QzoneClickClosure
 * holding the listener, view and join point to AspectManager.invoke, and qzoneClickBody holds the
 * logic. It shares saveBitmap, savedPicPath and checkPermissionAndSave with the QQ and save
 * listeners. An image saved by any of them is reused here without saving again.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closure.QzoneClickClosure;

import app.util.QqShareUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LearnTimeDoneQzoneClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's value is kept.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneQzoneClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneQzoneClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$9", "android.view.View", "v",
                        "", "void"), 302);
    }

    /**
     * Same flow as QqClickListener but uses qzoneSharePending and shareImageToQq. When both flags
     * are set, ShareHandler serves only the QQ one.
     */
    public static final void qzoneClickBody(LearnTimeDoneQzoneClickListener listener, View view, JoinPoint joinPoint) {
        //分享到QQ空间
        if (listener.activity.saveBitmap == null)
            listener.activity.captureSaveBitmap(listener.activity.savePicButton);
        // null and "" both mean no saved file yet.
        if (TextUtils.isEmpty(listener.activity.savedPicPath)) {
            // The flag is set before the save starts, so it is already visible when the saver
            // thread posts message 34.
            listener.activity.qzoneSharePending = true;
            // qzoneClickBody returns right after requesting the save; nothing is shared during
            // this click.
            listener.activity.checkPermissionAndSave(true);
        } else {
            // Calls shareImageToQq, not the shareLocalImageToQq that the QQ listener uses, with
            // the same saved path and shareListener.
            QqShareUtil.shareImageToQq(listener.activity, listener.activity.savedPicPath, listener.activity.shareListener);
        }
    }

    // the click is routed through the aspect, which runs qzoneClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target; v is the recorded
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The order (listener, view, join point) is the order qzoneClickBody takes.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new QzoneClickClosure(args).linkClosureAndJoinPoint(69648));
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
