/*
 * Lets around advice on the cancel click of LearnTimeLimitDialog proceed: run forwards the stored
 * listener, View and JoinPoint to dismissDialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LearnTimeLimitDialogCancelClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LearnTimeLimitDialogCancelClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // State must be listener, View, JoinPoint in that order or a cast throws first; the result
        // is always null.
        LearnTimeLimitDialog.CancelClickListener.dismissDialog((LearnTimeLimitDialog.CancelClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
