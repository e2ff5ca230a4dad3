package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Cancel button handler. The click reaches AspectManager as a task rather than calling handleClick
 * directly.
 */
public class CancelClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public CancelClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any onClick.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", CancelClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$8", "android.view.View", "v", "", "void"), 155);
    }

    /**
     * Only dismisses. No ShareActionListener callback exists for cancel.
     */
    public static final void handleClick(CancelClickListener cancelClickListener, View v, org.aspectj.lang.JoinPoint moveJoinPoint) {
        cancelClickListener.dialog.dismiss();

    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogEighthClickTask(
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
