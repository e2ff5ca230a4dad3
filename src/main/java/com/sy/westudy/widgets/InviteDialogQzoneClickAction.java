/*
 * Lets around advice on InviteDialog's Qzone click proceed: run passes the stored listener, View
 * and JoinPoint to the listener's static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class InviteDialogQzoneClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public InviteDialogQzoneClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // A missing slot throws ArrayIndexOutOfBoundsException and a wrong type
        // ClassCastException, both before the handler runs; null is returned.
        InviteDialog.InviteQzoneClickListener.class_InviteDialog$InviteQzoneClickListener_com_sy_westudy_widgets_InviteDialog$InviteQzoneClickListener_onClick_aroundBody0((InviteDialog.InviteQzoneClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
