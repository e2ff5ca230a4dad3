/*
 * Lets the around advice proceed into the guest screen's join handler later, using only the
 * captured array.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiscussGroupGuestActivity.JoinClickListener.sendJoinRequest with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DiscussGroupGuestActivityJoinClickListenerClosure extends AroundClosure {
    public DiscussGroupGuestActivityJoinClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The handler is a static method of the nested class, so the listener is passed
        // explicitly; slot order must match onClick.
        DiscussGroupGuestActivity.JoinClickListener.sendJoinRequest((DiscussGroupGuestActivity.JoinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
