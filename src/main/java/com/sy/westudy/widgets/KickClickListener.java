/*
 * Handles a tap on the dialog's kick entry by closing the profile dialog and asking for
 * confirmation before any kick request is sent. onClick routes through the AspectManager aspect
 * with a task of listener, view and join point. onKickClicked builds a CommonConfirmDialog whose
 * KickConfirmListener sends the request only when the user confirms.
 */
package com.sy.westudy.widgets;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public  class KickClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public KickClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // 点击处理经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            PersonInfoDialogKickClickTask task = new PersonInfoDialogKickClickTask(new Object[]{this, v, joinPoint});
            aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onKickClicked(KickClickListener kickClickListener, View view, JoinPoint joinPoint) {
        // The profile dialog is closed first, so only the confirmation is on screen. Its ids stay
        // readable later because this listener keeps the dialog reference.
        kickClickListener.dialog.dismiss();

        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(kickClickListener.dialog.hostContext, R.style.NoDialogTitle);
        String title = "确定将" + kickClickListener.dialog.personalInfo.getName()
                + "踢出房间吗？";
        commonConfirmDialog.setDialogTitle(title);
        commonConfirmDialog.setConfirmCallback(new KickConfirmListener(kickClickListener, commonConfirmDialog));
        commonConfirmDialog.show();

        WindowManager.LayoutParams lp = commonConfirmDialog.getWindow().getAttributes();
        // 设置宽度
        lp.width = (int) (((Activity) kickClickListener.dialog.hostContext).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 80% 屏幕宽度
        commonConfirmDialog.getWindow().setAttributes(lp);
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PersonInfoDialog.java", KickClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$6", "android.view.View", "v", "", "void"), 205);

    }

    public static JoinPoint.StaticPart onClickStaticPart;

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
