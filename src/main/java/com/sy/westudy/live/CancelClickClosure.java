/*
 * Holds the cancel listener, clicked view and join point in state slots 0 to 2; run unpacks them,
 * calls the cancel handler and returns null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        CancelClickListener.handleClick((CancelClickListener) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
