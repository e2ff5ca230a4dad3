package com.sy.westudy.widgets;

import android.view.View;

import app.aspect.AspectManager;

/**
 * Click handler for the QQ button. onClickAdvice shares through shareToPlatform(1) using the
 * dialog's shareTarget as the callback, which may be null if never set.
 */
public class QqShareListener implements View.OnClickListener {
    public final AuInviteMicDialog dialog;

    public QqShareListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    public static final void onClickAdvice(QqShareListener _self, View appRoot, wa.a_2 proceedingJoinPoint) {
        AuInviteMicDialog dialog = _self.dialog;
        dialog.shareToPlatform(1, dialog.shareTarget);
    }

    public static wa.a_2.a_3 joinPoint = null;

    static {
        // Builds the join point once, when the class loads, ahead of any click.
        initJoinPoints();
    }

    public static void initJoinPoints() {

        za.b_2 factory = new za.b_2("AuInviteMicDialog.java", QqShareListener.class);
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.AuInviteMicDialog$5", "android.view.View", "v", "", "void"), 212);
    }

    @Override
    public void onClick(View appRoot) {
        try {
            wa.a_2 jp = za.b_2.b(joinPoint, this, this, appRoot);
            AspectManager aspectManager = AspectManager.getInstance();
            // Filled in onClickAdvice's parameter order: listener, view, join point.
            Object[]  objects = new Object[3];
            objects[0] = this;
            objects[1] = appRoot;
            objects[2] = jp;
            aspectManager.execute(new AuInviteMicDialogFifthClickTask(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows whatever the aspect call throws, checked or not, with no wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
