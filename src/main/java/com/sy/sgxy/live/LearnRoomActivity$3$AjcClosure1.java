/*
 * Holds the listener, the clicked view and the join point in its state array, and runs
 * onClickAround with them when the around advice proceeds, returning null.
 */
package com.sy.sgxy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LearnRoomActivity$3$AjcClosure1 extends AroundClosure {

	public LearnRoomActivity$3$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LearnRoomActivity$3.onClickAround((LearnRoomActivity$3)state[0],(View) state[1],(JoinPoint)(state[2]));
		return null;
	}

}
