/*
 * Bridges one send click from PrivateSingleUiSendChatClickListener to AspectManager's advice; run
 * reads listener, view and join point back from state in that order, calls handleClick and returns
 * null, never touching its own args.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the listener's handleClick with the listener, view and join point that onClick stored in state.
 */
public class PrivateSingleUiSendChatClickClosure extends AroundClosure {

    public PrivateSingleUiSendChatClickClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            PrivateSingleUiSendChatClickListener listener = (PrivateSingleUiSendChatClickListener) state[0];
            View v = (View) state[1];
           PrivateSingleUiSendChatClickListener.handleClick(listener, v, (org.aspectj.lang.JoinPoint) state[2]);
        }
        return null;
    }
}
