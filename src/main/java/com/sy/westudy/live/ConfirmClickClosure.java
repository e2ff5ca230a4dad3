package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

/**
 * Holds the listener, view and join point so the advice can call handleClick.
 */
public class ConfirmClickClosure extends a_2 {
    public ConfirmClickClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        ConfirmClickListener.handleClick((ConfirmClickListener) this.state[0], (View) this.state[1], (wa.a_2) this.state[2]);
        return null;
    }
}
