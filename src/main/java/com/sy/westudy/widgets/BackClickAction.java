package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs BackClickListener.ajc$inlineAccessMethod$com_sy_westudy_widgets_BackClickListener$onClick$com_sy_westudy_widgets_CustomBaseHeader with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class BackClickAction extends AroundClosure {
    public BackClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        BackClickListener.ajc$inlineAccessMethod$com_sy_westudy_widgets_BackClickListener$onClick$com_sy_westudy_widgets_CustomBaseHeader((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
