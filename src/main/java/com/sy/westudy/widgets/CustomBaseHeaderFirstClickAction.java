package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class CustomBaseHeaderFirstClickAction extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * Expects state laid out as BackClickListener, View, extra argument; run casts each
     * slot by position, so order matters.
     */
    public CustomBaseHeaderFirstClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        BackClickListener.onBackClick((BackClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
