package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class UserTermsDialogDisagreeAction extends org.aspectj.runtime.internal.AroundClosure {
    public UserTermsDialogDisagreeAction(Object[] state) {
        super(state);
    }

    /**
     * Ignores objects and always returns null; the handler gets state[0] as receiver and state[1]
     * as the View.
     */
    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        UserTermsDialog.DisagreeListener.handleClick((UserTermsDialog.DisagreeListener) state[0], (View) state[1]);
        return null;
    }
}
