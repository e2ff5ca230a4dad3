package com.sy.westudy.widgets;

import android.view.View;

import aop.AspectManager;

/**
 * Qzone button handler. The click goes to AspectManager wrapped in a task, and handleClick is not
 * called here.
 */
public class QzoneClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public QzoneClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static wa.a_2.a_3 ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, so onClick always finds it assigned.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        za.b_2 factory = new za.b_2("UserInviteShareDialog.java", QzoneClickListener.class);
        ajc$staticPart6 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$6", "android.view.View", "v", "", "void"), 134);
    }

    /**
     * The dialog closes before onQzoneClick runs. A null listener means the click only dismisses.
     */
    public static final void handleClick(QzoneClickListener qzoneClickListener, View v2, wa.a_2 moveJoinPoint) {
        qzoneClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(qzoneClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(qzoneClickListener.dialog).onQzoneClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            wa.a_2 joinPoint = za.b_2.b(ajc$staticPart6, this, this, view);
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
