/*
 * AspectJ around-closure for an OpenViduActivity$16 click: run restores listener, View and
 * JoinPoint from state[0..2], calls onClick_aroundBody0 and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$16$AjcClosure1 extends AroundClosure {
    public OpenViduActivity$16$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        OpenViduActivity$16.onClick_aroundBody0((OpenViduActivity$16) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
