/*
 * AspectJ around-closure for an OpenViduActivity$1 click: run casts state[0], state[1] and
 * state[2] back to listener, View and JoinPoint, calls onClick_aroundBody0 and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$1$AjcClosure1 extends AroundClosure {
    public OpenViduActivity$1$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        OpenViduActivity$1.onClick_aroundBody0((OpenViduActivity$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
