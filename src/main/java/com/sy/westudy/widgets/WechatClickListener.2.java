package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * WeChat friend button handler. onClick passes the click to AspectManager as a task and never
 * calls handleClick directly.
 */
public class WechatClickListener implements View.OnClickListener{
    public final UserInviteShareDialog dialog;

    public WechatClickListener(UserInviteShareDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, so it is ready before the first click.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", WechatClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$3", "android.view.View", "v", "", "void"), 100);
    }

    /**
     * The dialog closes before onWechatClick runs. With a null listener the click only dismisses.
     */
    public static final void handleClick(WechatClickListener wechatClickListener, View v2, org.aspectj.lang.JoinPoint moveJoinPoint) {
        wechatClickListener.dialog.dismiss();

        if (UserInviteShareDialog.getListener(wechatClickListener.dialog) != null) {
            UserInviteShareDialog.getListener(wechatClickListener.dialog).onWechatClick();
        }
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInviteShareDialogThirdClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows checked and unchecked throwables as they are, since the generic cast is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
