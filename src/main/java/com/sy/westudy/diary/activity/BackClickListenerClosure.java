/*
 * Lets the around advice resume a back click later, holding the constructor's array as state.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs BackClickListener.onBackClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class BackClickListenerClosure extends AroundClosure {
    public BackClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        BackClickListener.onBackClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
