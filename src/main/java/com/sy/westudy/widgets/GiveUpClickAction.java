/*
 * Lets the body of GiveUpClickListener's click run later through handleGiveUp. The state array
 * must hold the listener at index 0, the View at 1 and the JoinPoint at 2, or the casts throw
 * ClassCastException; run ignores its argument and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs GiveUpClickListener.handleGiveUp with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class GiveUpClickAction extends AroundClosure {
    public GiveUpClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        GiveUpClickListener.handleGiveUp((GiveUpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
