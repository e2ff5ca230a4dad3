/*
 * Lets the advice run the quick-join body later, reading only the array stored at construction.
 */
package com.sy.westudy.fragments;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs QuickJoinClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class QuickJoinClickListenerClosure extends AroundClosure {
    public QuickJoinClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Each cast assumes onClick's fixed order: listener first, then view, then join point.
        QuickJoinClickListener.handleClick((QuickJoinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
