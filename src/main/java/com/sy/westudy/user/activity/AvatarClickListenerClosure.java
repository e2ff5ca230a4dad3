/*
 * Replays a deferred avatar click. The constructor's array becomes AroundClosure's state, and run
 * ignores its own argument, casts the state's first three slots back and always returns null.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AvatarClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AvatarClickListenerClosure extends AroundClosure {
    public AvatarClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The slots must hold listener, view and join point in that order, or the casts throw
        // ClassCastException.
        AvatarClickListener.onClickBody((AvatarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
