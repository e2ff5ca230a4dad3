/*
 * AspectJ around-closure whose run casts its three state slots to OpenViduActivity$32, View and
 * JoinPoint, calls OpenViduActivity$32.onClick_aroundBody0 with them and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$32$AjcClosure1 extends AroundClosure {
    public OpenViduActivity$32$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        OpenViduActivity$32.onClick_aroundBody0((OpenViduActivity$32) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
