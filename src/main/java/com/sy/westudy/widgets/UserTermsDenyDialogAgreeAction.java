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
        UserTermsDenyDialog.AgreeListener.handleClick((UserTermsDenyDialog.AgreeListener) state[0], (View) state[1]);
        return null;
    }
}
