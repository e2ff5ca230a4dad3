package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class PersonInfoDialogKickClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public PersonInfoDialogKickClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // State needs at least three slots in this order, or the array access or a cast throws
        // before onKickClicked runs.
        KickClickListener.onKickClicked((KickClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
