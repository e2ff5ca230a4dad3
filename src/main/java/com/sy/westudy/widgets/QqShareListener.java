/*
 * Click listener for the QQ share button. onClick does not share directly. It builds an AspectJ
 * join point for the click from the static part set at class load, packs this listener, the
 * clicked view and that join point into an array, and gives a closure made from them to
 * AspectManager. The share itself sits in onClickAdvice, which calls shareToPlatform with target 1
 * and the dialog's shareTarget.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

public class QqShareListener implements View.OnClickListener {
    public final AuInviteMicDialog dialog;

    public QqShareListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    public static final void onClickAdvice(QqShareListener _self, View appRoot, org.aspectj.lang.JoinPoint proceedingJoinPoint) {
        AuInviteMicDialog dialog = _self.dialog;
        dialog.shareToPlatform(1, dialog.shareTarget);
    }

    public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {

        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AuInviteMicDialog.java", QqShareListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.AuInviteMicDialog$5", "android.view.View", "v", "", "void"), 212);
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
            aspectManager.execute(new AuInviteMicDialogQqShareTask(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, checked or not, because onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave without a throws clause. No
     * RuntimeException is ever returned; callers write throw only to end the path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
