/*
 * Lets around advice on the share click of LearnSharePicDialog proceed: run forwards the stored
 * listener, View and JoinPoint to shareIfNotEmpty.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LearnSharePicDialogShareClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LearnSharePicDialogShareClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slots are cast by position as listener, View, JoinPoint; run's own argument is unused
        // and null is always returned.
        LearnSharePicDialog.ShareClickListener.shareIfNotEmpty((LearnSharePicDialog.ShareClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
