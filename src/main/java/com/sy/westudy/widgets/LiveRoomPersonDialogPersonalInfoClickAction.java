package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LiveRoomPersonDialogPersonalInfoClickAction extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * state must hold the PersonalInfoClickListener, the clicked View and the extra argument, in
     * that order; casts fail otherwise.
     */
    public LiveRoomPersonDialogPersonalInfoClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PersonalInfoClickListener.point((PersonalInfoClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
