package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

/**
 * Runs the click body of $9 with the listener, view and join point that onClick stored in state.
 */
public class PrivateOpenViduActivity$9$AjcClosure1 extends a_2 {

    public PrivateOpenViduActivity$9$AjcClosure1(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            PrivateOpenViduActivity$9 ajc$this = (PrivateOpenViduActivity$9) state[0];
            View v = (View) state[1];
           PrivateOpenViduActivity$9.handleClick(ajc$this, v, (wa.a_2) state[2]);
        }
        return null;
    }
}
