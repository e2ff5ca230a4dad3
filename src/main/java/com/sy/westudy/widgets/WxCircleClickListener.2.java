package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Moments button handler. The click is wrapped in a task for AspectManager rather than going
 * straight to handleClick.
 */
public class WxCircleClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public WxCircleClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any onClick can read it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", WxCircleClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$4", "android.view.View", "v", "", "void"), 111);
    }

    /**
     * Dismisses first, then fires onWxCircleClick. If no listener was set, the click only
     * dismisses.
     */
    public static final void handleClick(WxCircleClickListener wxCircleClickListener, View v2, org.aspectj.lang.JoinPoint moveJoinPoint) {
        wxCircleClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(wxCircleClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(wxCircleClickListener.dialog).onWxCircleClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogFourthClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, including checked ones, since the generic cast is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
