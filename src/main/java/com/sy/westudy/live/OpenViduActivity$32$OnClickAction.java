package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs OpenViduActivity$32.onClick_aroundBody0 with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class OpenViduActivity$32$OnClickAction extends AroundClosure {
    public OpenViduActivity$32$OnClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        OpenViduActivity$32.onClick_aroundBody0((OpenViduActivity$32) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
