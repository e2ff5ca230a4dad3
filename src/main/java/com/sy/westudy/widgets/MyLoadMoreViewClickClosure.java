/*
 * An around-closure whose run ignores its argument array and passes the listener, view and join
 * point in state, in that order, to RetryClickListener.onRetryClicked, then returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyLoadMoreViewClickClosure extends AroundClosure{
    public MyLoadMoreViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        RetryClickListener.onRetryClicked((RetryClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
