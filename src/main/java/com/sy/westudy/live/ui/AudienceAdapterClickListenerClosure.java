/*
 * Carries the audience avatar listener, view and join point for the aspect, and when run replays
 * the click body with them.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class AudienceAdapterClickListenerClosure extends AroundClosure {
    public AudienceAdapterClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        AudienceAdapterClickListener.onClickAroundBody(((AudienceAdapterClickListener) state[0]), ((View) state[1]), ((org.aspectj.lang.JoinPoint) state[2]));
        return null;
}
}
