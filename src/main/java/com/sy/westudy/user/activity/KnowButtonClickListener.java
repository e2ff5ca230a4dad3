/*
 * Handles the know button inside the change-target dialog. After the aspect wrapping shared with
 * the other listeners, onClickBody closes that dialog and sets currentTarget to 1, so the activity
 * highlights the change row.
 */
package com.sy.westudy.user.activity;

import android.app.Dialog;
import android.view.View;

import aspect.AspectManager;

import n6.KnowButtonClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class KnowButtonClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Held only to reach the activity; the dialog is the one that contains the button, so
     * dismissing it closes the window that was tapped.
     */
    public final ChangeTargetClickListener changeTargetListener;
    public final Dialog dialog;

    static {
        initStaticParts();
    }

    public KnowButtonClickListener(ChangeTargetClickListener changeTargetListener, Dialog dialog) {
        this.changeTargetListener = changeTargetListener;
        this.dialog = dialog;
    }

    // 记录 onClick 的切入点信息，供切面使用
    public static void initStaticParts() {
        Factory factory = new Factory("SetLearnTargetActivity.java", KnowButtonClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.SetLearnTargetActivity$2$1",
                        "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Arguments come in the order packed in onClick; only the listener is used.
     */
    public static final void onClickBody(KnowButtonClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        // updateTargetSelection treats 1 as the change row, and it repaints only if 1 differs from
        // the last applied value.
        listener.changeTargetListener.activity.currentTarget = 1;
        listener.changeTargetListener.activity.updateTargetSelection();
    }

    // 点击事件先交给切面处理，再由切面执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            // Same wrapping as the other listeners; the array order must match onClickBody.
            aspect.aroundClick(new KnowButtonClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
