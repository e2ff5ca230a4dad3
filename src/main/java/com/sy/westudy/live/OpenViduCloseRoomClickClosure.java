/*
 * run ignores its own args and always returns null, reading instead the three slots of the array
 * given to the constructor, which AroundClosure keeps in its state field.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs OpenViduCloseRoomClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class OpenViduCloseRoomClickClosure extends AroundClosure {
    public OpenViduCloseRoomClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // A state array in any other order fails here with ClassCastException before the body
        // starts.
        OpenViduCloseRoomClickListener.onClickBody((OpenViduCloseRoomClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
