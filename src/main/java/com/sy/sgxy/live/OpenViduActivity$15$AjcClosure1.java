/*
 * AspectJ around-closure for an OpenViduActivity$15 click: run casts its three state slots to
 * listener, View and JoinPoint, calls onClick_aroundBody0 and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$15$AjcClosure1 extends AroundClosure {
    public OpenViduActivity$15$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        OpenViduActivity$15.onClick_aroundBody0((OpenViduActivity$15) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
