/*
 * An AspectJ around-closure for the share button. It holds the array
 * LearnTimeDoneShareClickListener.onClick built. run ignores the array it is given and calls
 * shareClickBody with the stored one.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneShareClickListener.shareClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnTimeDoneShareActivityShareClickListenerClosure extends AroundClosure {
    public LearnTimeDoneShareActivityShareClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Each element is cast by index; any other order raises ClassCastException.
        LearnTimeDoneShareClickListener.shareClickBody((LearnTimeDoneShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // shareClickBody is void, so proceeding yields null.
        return null;
    }
}
