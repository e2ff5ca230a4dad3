package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class UserTermsDialogAgreeAction extends org.aspectj.runtime.internal.AroundClosure {
    public UserTermsDialogAgreeAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fewer than two entries in state throws ArrayIndexOutOfBoundsException; a wrong type in
        // any slot throws ClassCastException.
        UserTermsDialog.AgreeListener.handleClick((UserTermsDialog.AgreeListener) state[0], (View) state[1]);
        return null;
    }
}
