package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * QQ friend button handler. onClick sends the click to AspectManager as a task instead of calling
 * handleClick.
 */
public class QqClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public QqClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before the first onClick reads it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", QqClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$5", "android.view.View", "v", "", "void"), 122);
    }

    /**
     * Dismisses first, then fires onQqClick. When no listener is set, only the dismiss happens.
     */
    public static final void handleClick(QqClickListener qqClickListener, View v2, org.aspectj.lang.JoinPoint moveJoinPoint) {
        qqClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(qqClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(qqClickListener.dialog).onQqClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogFifthClickTask(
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
