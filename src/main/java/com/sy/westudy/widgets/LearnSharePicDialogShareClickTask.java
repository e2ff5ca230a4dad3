/*
 * Runs the share handler of the learn share picture dialog through the nested ShareClickListener's
 * shareIfNotEmpty. Index 0 holds the listener, index 1 the View and index 2 the JoinPoint. run
 * discards its argument and returns null because the handler is void.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnSharePicDialog.ShareClickListener.shareIfNotEmpty with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnSharePicDialogShareClickTask extends AroundClosure {
    public LearnSharePicDialogShareClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnSharePicDialog.ShareClickListener.shareIfNotEmpty((LearnSharePicDialog.ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
