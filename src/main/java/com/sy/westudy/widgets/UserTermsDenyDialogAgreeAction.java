package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class UserTermsDenyDialogAgreeAction extends org.aspectj.runtime.internal.AroundClosure {
    public UserTermsDenyDialogAgreeAction(Object[] state) {
        super(state);
    }

    /**
     * The objects parameter is unused; every argument comes from state, and null is returned
     * whatever the handler does.
     */
    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        UserTermsDenyDialog.AgreeListener.class_UserTermsDenyDialog$AgreeListener_com_sy_westudy_widgets_UserTermsDenyDialog$AgreeListener_handleClick_aroundBody0((UserTermsDenyDialog.AgreeListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
