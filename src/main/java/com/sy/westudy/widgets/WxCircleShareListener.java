/*
 * Click listener for the WeChat Moments share button. onClick does not call the dialog itself. It
 * builds a join point from onClickStaticPart, stores this listener, the clicked view and the join
 * point in an array, and gives AspectManager a closure made from them. onClickAdvice holds the
 * share call, shareInBackground with scene 2, so the cover bitmap is loaded before the share is
 * posted back to the UI thread.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

public class WxCircleShareListener implements View.OnClickListener {
    public final AuInviteMicDialog dialog;

    public WxCircleShareListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    public static final void onClickAdvice(WxCircleShareListener _self, View appRoot, org.aspectj.lang.JoinPoint pjp) {
        _self.dialog.shareInBackground(2);
    }

    public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs once when the class loads, so onClickStaticPart is set before the first click.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AuInviteMicDialog.java", WxCircleShareListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.AuInviteMicDialog$4", "android.view.View", "v", "", "void"), 206);
    }

    @Override
    public void onClick(View appRoot) {
        try {
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, appRoot);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[]  objects = new Object[3];
            objects[0] = this;
            objects[1] = appRoot;
            objects[2] = jp;
            aspectManager.execute(new AuInviteMicDialogWxCircleShareTask(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The original throwable is rethrown without wrapping, so callers see the same
            // exception type.
            throw sneakyThrow(throwable);
        }
     }

    /**
     * Casting to T lets checked exceptions leave onClick without a throws clause; the declared
     * return value is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
