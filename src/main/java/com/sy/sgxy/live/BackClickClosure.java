/*
 * Closure for the back-button click whose run unpacks the listener, view and join point and calls
 * BackClickListener.onClickAroundBody.
 */
package com.sy.sgxy.live;

import android.view.View;

import q9.JoinPoint;

import s9.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        // Indices must match the array built in BackClickListener.onClick: listener at 0, view at
        // 1, join point at 2.
        BackClickListener.onClickAroundBody((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
