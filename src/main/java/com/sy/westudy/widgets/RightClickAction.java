package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs RightClickListener.ajc$inlineAccessMethod$com_sy_westudy_widgets_RightClickListener$onClick$com_sy_westudy_widgets_CustomBaseHeader with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class RightClickAction extends AroundClosure {
    public RightClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        RightClickListener.ajc$inlineAccessMethod$com_sy_westudy_widgets_RightClickListener$onClick$com_sy_westudy_widgets_CustomBaseHeader((RightClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
