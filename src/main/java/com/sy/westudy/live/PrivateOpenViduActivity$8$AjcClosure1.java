package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

/**
 * Runs the click body of $8 with the listener, view and join point that onClick stored in state.
 */
public class PrivateOpenViduActivity$8$AjcClosure1 extends a_2 {

    public PrivateOpenViduActivity$8$AjcClosure1(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            PrivateOpenViduActivity$8 ajc$this = (PrivateOpenViduActivity$8) state[0];
            View v = (View) state[1];
           PrivateOpenViduActivity$8.handleClick(ajc$this, v, (wa.a_2) state[2]);
        }
        return null;
    }
}
