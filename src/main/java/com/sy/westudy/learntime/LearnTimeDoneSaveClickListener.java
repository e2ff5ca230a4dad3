/*
 * Handles the save-to-album button of LearnTimeDoneShareActivity. onClick passes a
 * SaveClickClosure with the listener, view and join point to AspectManager.invoke. saveClickBody
 * then works on activity state shared with the QQ and Qzone listeners. It captures saveBitmap from
 * savePicButton when missing and stops with a long toast when savedPicPath is already set.
 * Otherwise it requests checkPermissionAndSave(true) and sets albumSavePending.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import aspect.AspectManager;

import closure.SaveClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LearnTimeDoneSaveClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's assignment survives.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    /**
     * Shared activity whose bitmap, path and pending flags this listener reads and writes.
     */
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneSaveClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneSaveClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$5", "android.view.View", "v",
                        "", "void"), 241);
    }

    /**
     * The picture is captured only once; later clicks reuse saveBitmap.
     */
    public static final void saveClickBody(LearnTimeDoneSaveClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.activity.saveBitmap == null)
            listener.activity.captureSaveBitmap(listener.activity.savePicButton);
        // savedPicPath is also set when a QQ or Qzone share saved the image first, so in that case
        // this click reports it as already saved.
        if (!TextUtils.isEmpty(listener.activity.savedPicPath)) {
            // The toast uses the application context from MainApplication, not the activity.
            Toast.makeText(MainApplication.getInstance(), "您已经保存过了！", Toast.LENGTH_LONG).show();
            // Returning here starts no second save and leaves albumSavePending unchanged.
            return;
        }
        // ShareHandler reads albumSavePending on message 34 to show the saved toast.
        listener.activity.checkPermissionAndSave(true);
        listener.activity.albumSavePending = true;
    }

    // the click is routed through the aspect, which runs saveClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target; v is the recorded
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The order (listener, view, join point) is the order saveClickBody takes.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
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
