package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Copy button handler. onClick hands the click to AspectManager as a task and never calls
 * handleClick itself.
 */
public class CopyClickListener implements View.OnClickListener{

    public final UserInviteShareDialog dialog;

    public CopyClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Fills ajc$staticPart6 once at class load, before any onClick reads it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", CopyClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$2", "android.view.View", "v", "", "void"), 88);
    }

    /**
     * Dismisses first, then fires onCopyClick. With no listener set, a click only dismisses.
     */
    public static final void handleClick(CopyClickListener copyClickListener, View v2, org.aspectj.lang.JoinPoint moveJoinPoint) {
        copyClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(copyClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(copyClickListener.dialog).onCopyClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogSecondClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, checked ones included, because the generic cast is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
