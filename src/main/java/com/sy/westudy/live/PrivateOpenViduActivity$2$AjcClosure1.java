package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of $2 with the listener, view and join point that onClick stored in state.
 */
public class PrivateOpenViduActivity$2$AjcClosure1 extends AroundClosure {

    public PrivateOpenViduActivity$2$AjcClosure1(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            PrivateOpenViduActivity$2 ajc$this = (PrivateOpenViduActivity$2) state[0];
            View v = (View) state[1];
           PrivateOpenViduActivity$2.handleClick(ajc$this, v, (org.aspectj.lang.JoinPoint) state[2]);
        }
        return null;
    }
}
