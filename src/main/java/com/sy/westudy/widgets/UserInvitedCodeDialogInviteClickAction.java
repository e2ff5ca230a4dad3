/*
 * Lets around advice on UserInvitedCodeDialog's invite click proceed: run forwards the stored
 * listener, View and JoinPoint to handleClick.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class UserInvitedCodeDialogInviteClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public UserInvitedCodeDialogInviteClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Only constructor state reaches handleClick, read by position; the objects argument is
        // unused and null is always returned.
        UserInvitedCodeDialog.InviteClickListener.handleClick((UserInvitedCodeDialog.InviteClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
