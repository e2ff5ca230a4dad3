package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LiveRoomPersonDialogAddFriendClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LiveRoomPersonDialogAddFriendClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fewer than three entries in state throws ArrayIndexOutOfBoundsException before
        // handleAddFriend runs; a wrong slot type throws ClassCastException.
        AddFriendClickListener.point((AddFriendClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
