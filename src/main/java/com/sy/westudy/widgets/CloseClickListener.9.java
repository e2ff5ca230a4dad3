package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Close button handler. onClick passes the click to AspectManager as a task instead of calling
 * handleClick.
 */
public class CloseClickListener implements View.OnClickListener{
    public final UserInvitedCodeDialog dialog;

    public CloseClickListener(UserInvitedCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any onClick reads it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInvitedCodeDialog.java", CloseClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInvitedCodeDialog$1", "android.view.View", "v", "", "void"), 55);
    }

    /**
     * Only dismisses. There is no callback.
     */
    public static final void handleClick(CloseClickListener closeClickListener, View v, org.aspectj.lang.JoinPoint moveJoinPoint) {
        closeClickListener.dialog.dismiss();
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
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
