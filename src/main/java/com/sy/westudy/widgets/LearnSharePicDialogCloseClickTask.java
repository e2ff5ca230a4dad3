/*
 * Runs the close handler of the learn share picture dialog through the nested CloseClickListener's
 * dismissDialog. The casts require the order listener, View, JoinPoint, and a mismatch throws
 * ClassCastException. run ignores its argument and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnSharePicDialog.CloseClickListener.dismissDialog with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnSharePicDialogCloseClickTask extends AroundClosure {
    public LearnSharePicDialogCloseClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnSharePicDialog.CloseClickListener.dismissDialog((LearnSharePicDialog.CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
