/*
 * Lets around advice on an icon click in CreateTimeDialog's icon adapter proceed: run hands the
 * stored listener, View and JoinPoint to the static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class CreateTimeDialogIconClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public CreateTimeDialogIconClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The three state slots are cast in the order listener, View, JoinPoint; the objects
        // argument is unused and null is always returned.
        CreateTimeDialog.IconAdapter.IconClickListener.class_CreateTimeDialog$IconClickListener_com_sy_westudy_widgets_CreateTimeDialog$IconClickListener_handleIconClick_aroundBody0((CreateTimeDialog.IconAdapter.IconClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
