package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Qzone button handler. The click goes to AspectManager wrapped in a task, and handleClick is not
 * called here.
 */
public class QzoneClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public QzoneClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, so onClick always finds it assigned.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", QzoneClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$6", "android.view.View", "v", "", "void"), 134);
    }

    /**
     * The dialog closes before onQzoneClick runs. A null listener means the click only dismisses.
     */
    public static final void handleClick(QzoneClickListener qzoneClickListener, View v2, org.aspectj.lang.JoinPoint moveJoinPoint) {
        qzoneClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(qzoneClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(qzoneClickListener.dialog).onQzoneClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogSixthClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, since the generic cast is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
