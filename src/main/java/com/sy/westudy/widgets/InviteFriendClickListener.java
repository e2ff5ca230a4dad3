/*
 * Handles the invite-friend button of InviteDialog. onClick builds a join point and passes a
 * closure to AspectManager's around advice. onClickBody dismisses the dialog and then calls
 * onInviteFriend on its listener if one is set. The join point's static part is created once, when
 * the class loads.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class InviteFriendClickListener implements View.OnClickListener {

    public final InviteDialog dialog;

    public InviteFriendClickListener(InviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The click body runs through the aspect's around advice.
            AspectManager.aspectOf().aroundOnClick(
                    new InviteFriendClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dismisses before notifying. A null listener leaves only the dismiss, and the listener is
     * looked up fresh on each click.
     */
    public static final void onClickBody(InviteFriendClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.dialog.dismiss();
        if (InviteDialog.getListener(clickListener.dialog) != null) {
            InviteDialog.getListener(clickListener.dialog).onInviteFriend();
        }
    }

    /**
     * Built by the static initializer before any onClick uses it.
     */
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("InviteDialog.java", InviteFriendClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.InviteDialog$2", "android.view.View", "v", "", "void"), 64);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows any Throwable unchanged; it never returns normally.
        throw (T) thrown;
    }

}
