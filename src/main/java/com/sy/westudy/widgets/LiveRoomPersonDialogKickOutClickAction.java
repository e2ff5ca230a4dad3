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
        LiveRoomPersonDialog.KickOutClickListener.class_LiveRoomPersonDialog$KickOutClickListener_com_sy_westudy_widgets_LiveRoomPersonDialog$KickOutClickListener_kickOut_aroundBody0((LiveRoomPersonDialog.KickOutClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
