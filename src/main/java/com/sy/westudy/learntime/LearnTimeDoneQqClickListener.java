/*
 * Handles the QQ share button of LearnTimeDoneShareActivity. onClick hands a QqClickClosure
 * carrying the listener, view and join point to AspectManager.invoke, and qqClickBody holds the
 * share logic. That logic uses activity state shared with the save, Qzone and WeChat listeners.
 * saveBitmap is captured at most once from savePicButton. savedPicPath decides whether a save must
 * run first or QqShareUtil can share the stored file with the activity's shareListener.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closure.QqClickClosure;

import app.util.QqShareUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LearnTimeDoneQqClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's assignment survives.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneQqClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneQqClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$8", "android.view.View", "v",
                        "", "void"), 286);
    }

    /**
     * The first click saves the share image and shares it once message 34 arrives. Later clicks
     * share the saved file directly.
     */
    public static final void qqClickBody(LearnTimeDoneQqClickListener listener, View view, JoinPoint joinPoint) {
        //分享到QQ
        if (listener.activity.saveBitmap == null)
            listener.activity.captureSaveBitmap(listener.activity.savePicButton);
        // TextUtils.isEmpty treats null and "" alike, so both count as not yet saved.
        if (TextUtils.isEmpty(listener.activity.savedPicPath)) {
            // The flag is set before the save starts, so it is already visible when the saver
            // thread posts message 34.
            listener.activity.qqSharePending = true;
            // No share happens during this click; qqClickBody returns as soon as the save has been
            // requested.
            listener.activity.checkPermissionAndSave(true);
        } else {
            // The same file is reused, so repeated shares do not add new album entries.
            QqShareUtil.shareLocalImageToQq(listener.activity, listener.activity.savedPicPath, listener.activity.shareListener);
        }
    }

    // the click is routed through the aspect, which runs qqClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target; v is the recorded
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The order (listener, view, join point) is the order qqClickBody takes.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new QqClickClosure(args).linkClosureAndJoinPoint(69648));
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
