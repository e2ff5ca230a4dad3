/*
 * Defers the join click body until the advice proceeds, reading only the stored array.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs JoinClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class JoinClickListenerClosure extends AroundClosure {
    public JoinClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts by index, so onClick must keep packing listener, view, join point in order.
        JoinClickListener.onClickBody((JoinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
