package com.sy.westudy.widgets;

import android.view.View;

import aop.AspectManager;

/**
 * Moments button handler. The click is wrapped in a task for AspectManager rather than going
 * straight to handleClick.
 */
public class WxCircleClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public WxCircleClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static wa.a_2.a_3 ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any onClick can read it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        za.b_2 factory = new za.b_2("UserInviteShareDialog.java", WxCircleClickListener.class);
        ajc$staticPart6 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$4", "android.view.View", "v", "", "void"), 111);
    }

    /**
     * Dismisses first, then fires onWxCircleClick. If no listener was set, the click only
     * dismisses.
     */
    public static final void handleClick(WxCircleClickListener wxCircleClickListener, View v2, wa.a_2 moveJoinPoint) {
        wxCircleClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(wxCircleClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(wxCircleClickListener.dialog).onWxCircleClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            wa.a_2 joinPoint = za.b_2.b(ajc$staticPart6, this, this, view);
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
