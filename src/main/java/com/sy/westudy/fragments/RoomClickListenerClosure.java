/*
 * Defers the room click body until the advice proceeds, reading only the stored array.
 */
package com.sy.westudy.fragments;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs RoomClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class RoomClickListenerClosure extends AroundClosure {
    public RoomClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts by position, so onClick must keep packing listener, view, join point in order.
        RoomClickListener.onClickAdvice((RoomClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
