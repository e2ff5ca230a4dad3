/*
 * Lets around advice on InviteDialog's Qq click proceed: run passes the stored listener, View and
 * JoinPoint to the listener's static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class InviteDialogQqClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public InviteDialogQqClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // State slots are cast in the order listener, View, JoinPoint; run's parameter is ignored
        // and the result is always null.
        InviteDialog.InviteQqClickListener.class_InviteDialog$InviteQqClickListener_com_sy_westudy_widgets_InviteDialog$InviteQqClickListener_onClick_aroundBody0((InviteDialog.InviteQqClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
