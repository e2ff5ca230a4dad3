package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LiveRoomPersonDialogChatClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LiveRoomPersonDialogChatClickAction(Object[] state) {
        super(state);
    }

    /**
     * Ignores objects and always returns null; openChat gets state[0] as receiver and state[1] as
     * the clicked View.
     */
    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ChatClickListener.point((ChatClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
