/*
 * Lets around advice on InviteDialog's Weibo click proceed: run passes the stored listener, View
 * and JoinPoint to the listener's static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class InviteDialogWeiboClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public InviteDialogWeiboClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Only the constructor's state is used, read by position; the objects argument to run is
        // ignored and null is always returned.
        InviteDialog.InviteWeiboClickListener.class_InviteDialog$InviteWeiboClickListener_com_sy_westudy_widgets_InviteDialog$InviteWeiboClickListener_onClick_aroundBody0((InviteDialog.InviteWeiboClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
