/*
 * An around-closure whose run ignores its argument array and passes the listener, view and join
 * point in state, in that order, to LiveHostBottomClickListener.handleClick, then returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveHostBottomClickClosure extends AroundClosure{
    public LiveHostBottomClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        LiveHostBottomClickListener.handleClick((LiveHostBottomClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
