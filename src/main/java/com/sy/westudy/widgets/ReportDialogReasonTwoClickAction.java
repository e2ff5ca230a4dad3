/*
 * Lets around advice on ReportDialog's second reason click proceed: run passes the stored
 * listener, View and JoinPoint to that listener's static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class ReportDialogReasonTwoClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public ReportDialogReasonTwoClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slots are cast by position as listener, View, JoinPoint; the objects argument is unused
        // and null is returned.
        ReportDialog.ReasonTwoClickListener.class_ReportDialog$ReasonTwoClickListener_com_sy_westudy_widgets_ReportDialog$ReasonTwoClickListener_handleClick_aroundBody0((ReportDialog.ReasonTwoClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
