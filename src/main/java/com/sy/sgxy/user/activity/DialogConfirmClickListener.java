/*
 * Handles the confirm button inside the target-change dialog opened by OpenDialogClickListener. It
 * keeps the dialog so the click can close it, and it keeps the opening listener so it can reach
 * the activity. As in the other listeners, onClick passes itself, the view and a join point to
 * AspectManager.aroundOnClick through a DialogConfirmClickClosure, and handleClick holds the work.
 */
package com.sy.sgxy.user.activity;

import android.app.Dialog;
import android.view.View;

import aspect.AspectManager;

import closure.DialogConfirmClickClosure;

import q9.a_2;

import t9.b_2;

public class DialogConfirmClickListener implements View.OnClickListener {
    public final OpenDialogClickListener openListener;
    public final Dialog dialog;

    public DialogConfirmClickListener(OpenDialogClickListener openListener, Dialog dialog) {
        this.openListener = openListener;
        this.dialog = dialog;
    }

    public static a_2.a_3 clickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("SetLearnTargetActivity.java", DialogConfirmClickListener.class);
        clickStaticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.user.activity.SetLearnTargetActivity$2$1", "android.view.View", "v", "", "void"), 83);
    }

    public static final void handleClick(DialogConfirmClickListener listener, View clickView, a_2 joinPoint) {
        Dialog dialog = listener.dialog; // 关闭当前对话框
        // The dialog closes first. Then choice becomes 1 and applyChoice repaints, so the first
        // option shows as selected.
        dialog.dismiss();

        SetLearnTargetActivity.setChoice(listener.openListener.activity, 1);
        SetLearnTargetActivity.applyChoice(listener.openListener.activity);
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑经由切面执行
        try {
            a_2 joinPoint = b_2.b(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(new DialogConfirmClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样重新抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
