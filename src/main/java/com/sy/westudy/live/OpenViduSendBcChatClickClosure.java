/*
 * Runs OpenViduSendBcChatClickListener.onClickBody, which sends the typed chat text, from the
 * saved state array; run ignores its args and always returns null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduSendBcChatClickClosure extends AroundClosure {
    public OpenViduSendBcChatClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must match the order set in the listener's onClick: listener, View, join point.
        OpenViduSendBcChatClickListener.onClickBody((OpenViduSendBcChatClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
