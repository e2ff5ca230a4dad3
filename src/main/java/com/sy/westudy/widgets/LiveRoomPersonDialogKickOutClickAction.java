package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LiveRoomPersonDialogKickOutClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LiveRoomPersonDialogKickOutClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fewer than three entries in state throws ArrayIndexOutOfBoundsException before kickOut
        // runs; a wrong slot type throws ClassCastException.
        KickOutClickListener.point((KickOutClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
