/*
 * Sends a deferred save click to SaveClickListener.callSave. The state array order must be
 * listener, View, JoinPoint to match the casts. The argument passed to run is not used, and the
 * result is always null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SaveClickListener.callSave with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnSharePicDialogSaveClickTask extends AroundClosure {
    public LearnSharePicDialogSaveClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SaveClickListener.callSave((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
