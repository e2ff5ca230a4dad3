/*
 * Lets the around advice resume a click of PostDiaryActivity's nested back listener, keeping the
 * constructor's array as state.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PostDiaryActivity.BackClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PostDiaryActivityBackClickListenerClosure extends AroundClosure {
    public PostDiaryActivityBackClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PostDiaryActivity.BackClickListener.onClickAdvice((PostDiaryActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
