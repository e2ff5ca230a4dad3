package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WxCircleClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart;
    public final InviteCodeShareDialog dialog;

    static {
        // Runs initJoinPoint when the class initializes, so onClickStaticPart is set before any
        // instance's onClick can run.
        initJoinPoint();
    }

    public WxCircleClickListener(InviteCodeShareDialog dialog) {
        this.dialog = dialog;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("InviteCodeShareDialog.java", WxCircleClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.InviteCodeShareDialog$4", "android.view.View", "v", "", "void"), 117);
    }

    public final static void handleClick(WxCircleClickListener wc, View v, JoinPoint joinPoint) {
        // The dialog is dismissed even when no listener is set. Otherwise onWxCircleShare runs
        // after the dismiss.
        wc.dialog.dismiss();
        if (InviteCodeShareDialog.getListener(wc.dialog) != null) {
            InviteCodeShareDialog.getListener(wc.dialog).onWxCircleShare();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new InviteCodeShareDialogWxCircleClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
