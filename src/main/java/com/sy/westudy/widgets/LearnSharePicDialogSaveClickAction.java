package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LearnSharePicDialogSaveClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LearnSharePicDialogSaveClickAction(Object[] state) {
        super(state);
    }

    /**
     * The objects argument is never read; only the stored state reaches callSave, and the result
     * is always null.
     */
    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SaveClickListener.callSave((SaveClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
