/*
 * Around-advice closure for the floating window's wake-up click: run ignores its argument and
 * passes the stored listener, view and join point to FloatLiveWakeUpClickListener.onClickBody.
 */
package com.sy.westudy.live.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatLiveWakeUpClickClosure extends AroundClosure {
    public FloatLiveWakeUpClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        FloatLiveWakeUpClickListener.onClickBody((FloatLiveWakeUpClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
