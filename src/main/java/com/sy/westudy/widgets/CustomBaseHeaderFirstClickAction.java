package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class CustomBaseHeaderFirstClickAction extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * Expects state laid out as HeaderFirstClickListener, View, extra argument; run casts each
     * slot by position, so order matters.
     */
    public CustomBaseHeaderFirstClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        CustomBaseHeader.HeaderFirstClickListener.class_CustomBaseHeader$HeaderFirstClickListener_com_sy_westudy_widgets_CustomBaseHeader$HeaderFirstClickListener_handleClick_aroundBody0((CustomBaseHeader.HeaderFirstClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
