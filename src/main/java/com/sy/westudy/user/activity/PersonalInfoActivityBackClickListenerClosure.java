/*
 * Replays a deferred back click on the personal-info screen. The constructor's array becomes
 * AroundClosure's state, and run ignores its argument, casts slots 0 to 2 and always returns null.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PersonalInfoActivity.BackClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PersonalInfoActivityBackClickListenerClosure extends AroundClosure {
    public PersonalInfoActivityBackClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The state must hold listener, view and join point in exactly this order, or a
        // ClassCastException follows.
        PersonalInfoActivity.BackClickListener.onClickBody((PersonalInfoActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
