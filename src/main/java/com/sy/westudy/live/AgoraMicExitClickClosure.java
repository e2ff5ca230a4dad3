/*
 * Lets the aspect's around advice resume a held exit click: the constructor keeps the state array,
 * and run unpacks it into onClickBody's three arguments.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AgoraMicExitClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AgoraMicExitClickClosure extends AroundClosure {
    public AgoraMicExitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        AgoraMicExitClickListener.onClickBody((AgoraMicExitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The body is void, so the advice always gets null back.
        return null;
    }
}
