package com.sy.westudy.widgets;

import android.view.View;

import aop.AspectManager;

/**
 * Weibo button handler. onClick hands the click to AspectManager as a task and does not call
 * handleClick itself.
 */
public class WeiboClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public WeiboClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static wa.a_2.a_3 ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any click can read it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        za.b_2 factory = new za.b_2("UserInviteShareDialog.java", WeiboClickListener.class);
        ajc$staticPart6 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$7", "android.view.View", "v", "", "void"), 146);
    }

    /**
     * Dismisses first, then fires onWeiboClick. With no listener set, a click only closes the
     * dialog.
     */
    public static final void handleClick(WeiboClickListener weiboClickListener, View v2, wa.a_2 moveJoinPoint) {
        weiboClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(weiboClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(weiboClickListener.dialog).onWeiboClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            wa.a_2 joinPoint = za.b_2.b(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogSeventhClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, including checked ones, because the generic cast is
     * erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
