/*
 * Closure that runs the dialog button's click body once the around-click advice proceeds, passing
 * on the listener, view and join point it holds.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class AgoraActivity$ChatMessageReceiver$7$AjcClosure1 extends AroundClosure {
    public AgoraActivity$ChatMessageReceiver$7$AjcClosure1(final Object[] array) {
        super(array);
    }

    @Override
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        // The state slots are filled by the listener's onClick in a fixed order: listener at 0,
        // clicked view at 1, join point at 2. The argument array passed to run is ignored.
        AgoraActivity$ChatMessageReceiver$7.onClick_aroundBody0((AgoraActivity$ChatMessageReceiver$7)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
