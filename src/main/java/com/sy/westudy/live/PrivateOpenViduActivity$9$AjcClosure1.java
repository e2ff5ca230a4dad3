package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of $9 with the listener, view and join point that onClick stored in state.
 */
public class PrivateOpenViduActivity$9$AjcClosure1 extends AroundClosure {

    public PrivateOpenViduActivity$9$AjcClosure1(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            PrivateOpenViduActivity$9 ajc$this = (PrivateOpenViduActivity$9) state[0];
            View v = (View) state[1];
           PrivateOpenViduActivity$9.handleClick(ajc$this, v, (org.aspectj.lang.JoinPoint) state[2]);
        }
        return null;
    }
}
