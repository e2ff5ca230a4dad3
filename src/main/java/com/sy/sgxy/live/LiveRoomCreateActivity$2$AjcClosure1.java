/*
 * Closure that ClickAspect runs to perform the mic-count click body, using the listener, view and
 * join point packed in onClick.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveRoomCreateActivity$2$AjcClosure1 extends AroundClosure
{
    public LiveRoomCreateActivity$2$AjcClosure1(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The indices follow the array order built in onClick: listener, view, then join point.
        LiveRoomCreateActivity$2.onClickAroundBody((LiveRoomCreateActivity$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
