/*
 * Lets around advice on CreateTimeDialog's start click proceed: run passes the stored listener,
 * View and JoinPoint to the start listener's static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class CreateTimeDialogStartClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public CreateTimeDialogStartClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // A state array shorter than three or in another order throws before the start handling
        // runs; the return value is always null.
        CreateTimeDialog.StartClickListener.class_CreateTimeDialog$StartClickListener_com_sy_westudy_widgets_CreateTimeDialog$StartClickListener_handleStart_aroundBody0((CreateTimeDialog.StartClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
