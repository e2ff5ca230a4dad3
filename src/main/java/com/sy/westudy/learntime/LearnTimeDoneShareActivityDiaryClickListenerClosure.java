/*
 * An AspectJ around-closure for the diary button. It stores the array from
 * LearnTimeDoneDiaryClickListener.onClick. run disregards its parameter and uses only that stored
 * state.
 */
package com.sy.westudy.learntime;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneDiaryClickListener.diaryClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnTimeDoneShareActivityDiaryClickListenerClosure extends AroundClosure {
    public LearnTimeDoneShareActivityDiaryClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Index 0 must be the listener, 1 the View and 2 the JoinPoint, or the casts fail.
        LearnTimeDoneDiaryClickListener.diaryClickBody((LearnTimeDoneDiaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // diaryClickBody returns nothing, so null is the proceed result.
        return null;
    }
}
