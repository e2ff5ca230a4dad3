/*
 * Lets around advice on ReportDialog's first reason click proceed: run passes the stored listener,
 * View and JoinPoint to that listener's static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class ReportDialogReasonOneClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public ReportDialogReasonOneClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slots are cast by position as listener, View, JoinPoint; the objects argument is unused
        // and null is returned.
        ReportDialog.ReasonOneClickListener.class_ReportDialog$ReasonOneClickListener_com_sy_westudy_widgets_ReportDialog$ReasonOneClickListener_handleClick_aroundBody0((ReportDialog.ReasonOneClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
