package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class PersonInfoDialogFriendClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public PersonInfoDialogFriendClickAction(Object[] state) {
        super(state);
    }

    /**
     * The objects argument is never read; only the stored state is used, and the result is always
     * null.
     */
    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        FriendClickListener.onFriendClicked((FriendClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
