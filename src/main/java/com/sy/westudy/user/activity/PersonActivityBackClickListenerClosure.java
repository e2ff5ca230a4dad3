/*
 * Replays a deferred back click on the person screen. The constructor's array becomes
 * AroundClosure's state, and run ignores its argument, casts slots 0 to 2 back and always returns
 * null.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PersonActivity.BackClickListener.finishActivity with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PersonActivityBackClickListenerClosure extends AroundClosure {
    public PersonActivityBackClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The slot order listener, view, join point must match how the array was filled, or a cast
        // throws.
        PersonActivity.BackClickListener.finishActivity((PersonActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
