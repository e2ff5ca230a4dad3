/*
 * Lets the around advice resume a user click later, keeping the constructor's array as its state.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs UserClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class UserClickListenerClosure extends AroundClosure {
    public UserClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        UserClickListener.onClickBody((UserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
