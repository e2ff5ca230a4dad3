/*
 * Handles a tap on the second learning-target option by asking, in a confirmation dialog, whether
 * to delete the current target. onClick does not build the dialog itself. It makes a join point
 * from clickStaticPart and passes this listener, the view and that join point to
 * AspectManager.aroundOnClick inside a ConfirmDialogClickClosure. handleClick holds the dialog
 * code, and accepting the dialog goes to ConfirmDialogListener.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.view.WindowManager;

import aspect.AspectManager;

import closure.ConfirmDialogClickClosure;

import com.sy.sgxy.R;
import com.sy.sgxy.widgets.CommonConfirmDialog;

import q9.a_2;

import t9.b_2;

public class ConfirmDialogClickListener implements View.OnClickListener {
    public final SetLearnTargetActivity activity;

    public ConfirmDialogClickListener(SetLearnTargetActivity activity) {
        this.activity = activity;
    }

    /**
     * Filled once by the static initializer below, before any onClick can read it. It describes
     * the onClick method of SetLearnTargetActivity$3.
     */
    public static a_2.a_3 clickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("SetLearnTargetActivity.java", ConfirmDialogClickListener.class);
        clickStaticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.user.activity.SetLearnTargetActivity$3", "android.view.View", "v", "", "void"), 101);
    }

    public static final void handleClick(ConfirmDialogClickListener confirmDialogClickListener, View view, a_2 joinPoint) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(confirmDialogClickListener.activity, R.style.Theme_sgxy); // Pass the context of SetLearnTargetActivity
        commonConfirmDialog.setTitleText("确定要删除吗？");
        commonConfirmDialog.setMessageText("确定要删除当前学习目标吗？");

        // 设置确认回调
        commonConfirmDialog.setConfirmCallback(new ConfirmDialogListener(confirmDialogClickListener));

        commonConfirmDialog.show();

        // 设置Dialog窗口的宽度
        WindowManager.LayoutParams params = commonConfirmDialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated by the int cast: a 1080-pixel display gives
        // 864. It is set after show() so it acts on the window now on screen.
        params.width = (int) (confirmDialogClickListener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        commonConfirmDialog.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑经由切面执行
        try {
            a_2 joinPoint = b_2.b(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(new ConfirmDialogClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样重新抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // onClick cannot declare checked exceptions. The unchecked cast to T lets any Throwable,
        // checked or not, leave onClick unchanged.
        throw (T) throwable;
    }
}
