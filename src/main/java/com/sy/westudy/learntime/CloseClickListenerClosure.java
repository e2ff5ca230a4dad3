/*
 * Lets the around advice proceed into the close handler later, using only the captured array.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs CloseClickListener.dismissActivity with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class CloseClickListenerClosure extends AroundClosure {
    public CloseClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts by index, so onClick must keep packing listener, view, join point in order.
        CloseClickListener.dismissActivity((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
