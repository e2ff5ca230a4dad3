/*
 * Handles OK on the elimination notice shown by GroupInfoCallback. It closes the dialog and
 * finishes the group activity, which it reaches through the callback's activity field. As with the
 * other listeners, onClick passes a join point built from a shared static part to AspectManager's
 * around advice and rethrows anything raised, unchanged.
 */
package com.sy.westudy.group.activity;

import closure.NoticeOkClickClosure;

import android.app.Dialog;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class NoticeOkClickListener implements View.OnClickListener {

    /**
     * Held only to reach the activity that should be finished.
     */
    private final GroupInfoCallback groupInfoCallback;
    private final Dialog dialog;

    public NoticeOkClickListener(GroupInfoCallback groupInfoCallback, Dialog dialog) {
        this.groupInfoCallback = groupInfoCallback;
        this.dialog = dialog;
    }

    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new NoticeOkClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Created once when the class loads and reused for every click's join point.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupMemActivity.java", NoticeOkClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$10$1", "android.view.View", "v", "", "void"), 464);
    }

    /**
     * The dialog window is dismissed before the activity that owns it is finished.
     */
    public static final void onClickBody(NoticeOkClickListener noticeOkClickListener, View view, JoinPoint clickJoinPoint) {
        noticeOkClickListener.dialog.dismiss();
        noticeOkClickListener.groupInfoCallback.activity.finish();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets a checked throwable escape from onClick without being wrapped.
        throw (T) thrown;
    }

}
