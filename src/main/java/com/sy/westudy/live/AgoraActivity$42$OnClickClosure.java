/*
 * Wraps a click-handler body as an AspectJ around closure, so that when advice proceeds, the
 * stored listener, view and join point are handed to AgoraMicExitClickListener.onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AgoraActivity$42$OnClickClosure  extends AroundClosure {

	public AgoraActivity$42$OnClickClosure(Object[] state) {
		super(state);
	}

	// outer class method
	@Override
	public Object run(Object[] state_) {
		// Reads the array captured at construction rather than the run argument; slots 0, 1 and 2
		// must hold the listener, the view and the join point.
		Object[] state = this.state;
		JoinPoint joinPoint = (JoinPoint) state[2];
		AgoraMicExitClickListener.onClickBody((AgoraMicExitClickListener) state[0], (View) state[1], joinPoint);
		// Proceeding always yields null.
		return null;
	}

}
