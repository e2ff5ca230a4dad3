/*
 * Handles a tap on the first learning-target option by showing a custom dialog built from
 * dialog_target_change. Its confirm button gets a DialogConfirmClickListener that holds both this
 * listener and the new dialog, so it can later dismiss that dialog and update the activity.
 * onClick forwards itself, the view and a join point to AspectManager.aroundOnClick through an
 * OpenDialogClickClosure, and handleClick holds the dialog setup.
 */
package com.sy.sgxy.user.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import aspect.AspectManager;

import closure.OpenDialogClickClosure;

import com.sy.sgxy.R;

import q9.a_2;

import t9.b_2;

public class OpenDialogClickListener implements View.OnClickListener {
    public final SetLearnTargetActivity activity;

    public OpenDialogClickListener(SetLearnTargetActivity activity) {
        this.activity = activity;
    }

    public static a_2.a_3 clickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("SetLearnTargetActivity.java", OpenDialogClickListener.class);
        clickStaticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.user.activity.SetLearnTargetActivity$2", "android.view.View", "v", "", "void"), 78);
    }

    public static final void handleClick(OpenDialogClickListener openDialogClickListener, View view, a_2 joinPoint) {
        Dialog dialog = new Dialog(openDialogClickListener.activity, R.style.Theme_sgxy); // 使用SetLearnTargetActivity的上下文
        // The layout is inflated without a parent, so the size attributes of its root are not
        // applied. The window width is set below instead.
        View dialogView = LayoutInflater.from(openDialogClickListener.activity).inflate(R.layout.dialog_target_change, null);

        // 为确定按钮设置点击事件，传递dialog实例
        View confirmButton = dialogView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new DialogConfirmClickListener(
                openDialogClickListener,
                dialog // 传递dialog实例
        ));

        dialog.setContentView(dialogView);
        dialog.show();

        // 设置Dialog窗口的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 70% of the display width, truncated: a 1080-pixel display gives 756. It is set
        // after show() so it acts on the shown window.
        params.width = (int) (openDialogClickListener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7); // 使用SetLearnTargetActivity的窗口管理器
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑经由切面执行
        try {
            a_2 joinPoint = b_2.b(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(new OpenDialogClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样重新抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
