/*
 * AspectJ around-closure for an OpenViduActivity$31 click: run restores listener, View and
 * JoinPoint from its state slots, calls onClick_aroundBody0 and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$31$AjcClosure1 extends AroundClosure {
    public OpenViduActivity$31$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        OpenViduActivity$31.onClick_aroundBody0((OpenViduActivity$31) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
