package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import com.sy.westudy.user.activity.InviteNewCodeActivity;

/**
 * Invite button handler. onClick hands the click to AspectManager as a task and does not call
 * handleClick itself.
 */
public class InviteClickListener implements View.OnClickListener{
    public final UserInvitedCodeDialog dialog;

    public InviteClickListener(UserInvitedCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart ajc$staticPart6 = null;

    static {
        // Sets ajc$staticPart6 once at class load, so onClick always finds it assigned.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInvitedCodeDialog.java", InviteClickListener.class);
        ajc$staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInvitedCodeDialog$3", "android.view.View", "v", "", "void"), 69);
    }

    public static final void handleClick(InviteClickListener inviteClickListener, View v, org.aspectj.lang.JoinPoint moveJoinPoint) {
        inviteClickListener.dialog.dismiss();

        //跳转新邀请码列表
        Intent intent = new Intent(inviteClickListener.dialog.getActivity(), InviteNewCodeActivity.class);
        // startActivity goes through the fragment, so it must still be attached after dismiss(). A
        // detached fragment throws IllegalStateException here.
        inviteClickListener.dialog.startActivity(intent);
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart6, this, this, view);
            AspectManager.getInstance().execute(new UserInvitedCodeDialogThirdClickTask(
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
