package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class CustomBaseHeaderSecondClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public CustomBaseHeaderSecondClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fewer than three entries in state throws ArrayIndexOutOfBoundsException, and a wrong
        // type in any slot throws ClassCastException here.
        RightClickListener.onRightClick((RightClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
