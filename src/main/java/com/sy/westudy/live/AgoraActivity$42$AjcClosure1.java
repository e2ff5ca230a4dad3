package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AgoraActivity$42.onClick_aroundBody0 with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AgoraActivity$42$AjcClosure1 extends AroundClosure {
    public AgoraActivity$42$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        AgoraActivity$42.onClick_aroundBody0((AgoraActivity$42) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
