/*
 * Click listener for the WeChat share button. onClick creates a join point from the static part
 * set up when the class loads, puts the listener, the view and that join point into an array, and
 * hands AspectManager a closure built from them. The share itself is in onClickAdvice, which calls
 * shareInBackground with scene 1, so the room cover is loaded on another thread before sharing.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

public class WechatShareListener implements View.OnClickListener {
    public final AuInviteMicDialog dialog;

    public WechatShareListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    public static final void onClickAdvice(WechatShareListener _self, View appRoot, org.aspectj.lang.JoinPoint proceedingJoinPoint) {
        _self.dialog.shareInBackground(1);
    }

    public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AuInviteMicDialog.java", WechatShareListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.AuInviteMicDialog$3", "android.view.View", "v", "", "void"), 200);
    }

    @Override
    public void onClick(View appRoot) {
        try {
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, appRoot);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {
                    this,
                    appRoot,
                    jp
            };
            aspectManager.execute(
                    new AuInviteMicDialogWechatShareTask(args)
                            .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect call throws, unwrapped, since onClick declares no
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable pass through a method that declares only
     * RuntimeException; nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
