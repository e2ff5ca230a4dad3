package com.sy.westudy.widgets;

import android.view.View;

import aop.AspectManager;

/**
 * Close button handler. onClick passes the click to AspectManager as a task instead of calling
 * handleClick.
 */
public class CloseClickListener implements View.OnClickListener{
    public final UserInvitedCodeDialog dialog;

    public CloseClickListener(UserInvitedCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static wa.a_2.a_3 ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any onClick reads it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        za.b_2 factory = new za.b_2("UserInvitedCodeDialog.java", CloseClickListener.class);
        ajc$staticPart6 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.UserInvitedCodeDialog$1", "android.view.View", "v", "", "void"), 55);
    }

    /**
     * Only dismisses. There is no callback.
     */
    public static final void handleClick(CloseClickListener closeClickListener, View v, wa.a_2 moveJoinPoint) {
        closeClickListener.dialog.dismiss();
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            wa.a_2 joinPoint = za.b_2.b(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInvitedCodeDialogFirstClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, checked ones included, since the generic cast is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
