package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Weibo button handler. onClick hands the click to AspectManager as a task and does not call
 * handleClick itself.
 */
public class WeiboClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public WeiboClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, before any click can read it.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", WeiboClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$7", "android.view.View", "v", "", "void"), 146);
    }

    /**
     * Dismisses first, then fires onWeiboClick. With no listener set, a click only closes the
     * dialog.
     */
    public static final void handleClick(WeiboClickListener weiboClickListener, View v2, org.aspectj.lang.JoinPoint moveJoinPoint) {
        weiboClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(weiboClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(weiboClickListener.dialog).onWeiboClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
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
