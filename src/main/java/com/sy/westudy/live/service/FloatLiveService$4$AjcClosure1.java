package com.sy.westudy.live.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatLiveService$4$AjcClosure1 extends AroundClosure {
    public FloatLiveService$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        FloatLiveService$4.onClick_aroundBody0((FloatLiveService$4) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
