package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AgoraActivity$20.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AgoraActivity$20$OnClickClosure extends AroundClosure {
    public AgoraActivity$20$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        AgoraActivity$20.onClickBody((AgoraActivity$20) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
