/*
 * Resumes a send-chat click held by the aspect: the constructor keeps the state array, and run,
 * ignoring its own argument, passes the stored slots to AgoraSendChatClickListener.onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class AgoraSendChatClickClosure extends AroundClosure {
    public AgoraSendChatClickClosure(final Object[] array) {
        super(array);
    }

    @Override
    public Object run(final Object[] array) {
        // The state order must match the array built in AgoraSendChatClickListener.onClick: listener, view,
        // join point.
        final Object[] state = this.state;
        AgoraSendChatClickListener.onClickBody((AgoraSendChatClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        // The body is void, so null is returned.
        return null;
    }
}
