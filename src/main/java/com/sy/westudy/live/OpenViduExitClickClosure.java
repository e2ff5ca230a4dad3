/*
 * Closure handed to the aspect by OpenViduExitClickListener; running it calls that listener's
 * onClickBody, which exits the activity, using the state saved at construction, ignoring run's
 * args and returning null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduExitClickClosure extends AroundClosure {
    public OpenViduExitClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must match the order set in the listener's onClick: listener, View, join point.
        OpenViduExitClickListener.onClickBody((OpenViduExitClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
