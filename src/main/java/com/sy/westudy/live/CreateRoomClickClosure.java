/*
 * Lets the aspect resume a held click: the constructor keeps the state array, and run passes its
 * slots to CreateRoomActivity.onClickAround as the activity, the view and the join point.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CreateRoomClickClosure extends AroundClosure {

    public CreateRoomClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds {activity, view, joinPoint} in the order onClick builds it.
        CreateRoomActivity.onClickAround((CreateRoomActivity) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
