/*
 * Click listener for the Qzone share button. A click is not handled inline. onClick makes a join
 * point from onClickStaticPart, which the static block fills when the class loads, and wraps this
 * listener, the view and the join point in a closure that AspectManager executes. The share call
 * is in onClickAdvice: shareToPlatform with target 2, which uses the default image, and the
 * dialog's shareTarget.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

public class QzoneShareListener implements View.OnClickListener {
    public final AuInviteMicDialog dialog;

    public QzoneShareListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    public static final void onClickAdvice(QzoneShareListener _self, View appRoot, org.aspectj.lang.JoinPoint proceedingJoinPoint) {
        AuInviteMicDialog dialog = _self.dialog;
        dialog.shareToPlatform(2, dialog.shareTarget);
    }

    public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AuInviteMicDialog.java", QzoneShareListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.AuInviteMicDialog$6", "android.view.View", "v", "", "void"), 219);
    }

    @Override
    public void onClick(View appRoot) {
        try {
            org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, appRoot);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] state = new Object[]{this, appRoot, jp};

            aspectManager.execute(
                    new AuInviteMicDialogQzoneShareTask(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any failure inside the aspect call is rethrown as is, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Casting to the type variable T lets checked throwables escape onClick, which declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
