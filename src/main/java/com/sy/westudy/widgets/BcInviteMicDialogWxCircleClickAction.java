/*
 * Lets around advice on the WxCircle click of BcInviteMicDialog proceed: run passes the stored
 * listener, View and JoinPoint to shareToWxCircle.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class BcInviteMicDialogWxCircleClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public BcInviteMicDialogWxCircleClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Arguments come only from the constructor's state array, read by position; run's own
        // parameter is ignored and it returns null.
        BcInviteMicDialog.WxCircleClickListener.shareToWxCircle((BcInviteMicDialog.WxCircleClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
