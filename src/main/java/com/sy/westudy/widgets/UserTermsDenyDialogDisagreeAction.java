package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class UserTermsDenyDialogDisagreeAction extends org.aspectj.runtime.internal.AroundClosure {
    public UserTermsDenyDialogDisagreeAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // State needs at least two slots in this order, or the array access or a cast throws
        // before the handler runs.
        UserTermsDenyDialog.DisagreeListener.handleClick((UserTermsDenyDialog.DisagreeListener) state[0], (View) state[1]);
        return null;
    }
}
