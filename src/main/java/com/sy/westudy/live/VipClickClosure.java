/*
 * Lets AspectManager's around advice resume a held-back VipClickListener tap by passing the packed
 * listener, view and join point to onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

//AspectJ 生成类
public class VipClickClosure extends AroundClosure {
    public VipClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads state, not args, in onClick's order: listener, view, join point.
        Object[] state = this.state;
        VipClickListener.onClickBody((VipClickListener) state[0],(View) state[1],(org.aspectj.lang.JoinPoint) state[2]);
        // Always null; the advice gets nothing back from the body.
        return null;
    }
}
