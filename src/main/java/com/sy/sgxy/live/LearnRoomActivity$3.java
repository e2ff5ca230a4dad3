/*
 * A click listener that finishes a LearnRoomActivity, with every click routed through
 * AspectManager's around advice. The static initializer builds one static join point for onClick.
 * Each click wraps that join point, the listener and the view in a LearnRoomActivity$3$AjcClosure1
 * and hands it to aroundOnClick. The activity is finished only when the advice proceeds, which
 * calls onClickAround.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LearnRoomActivity$3 implements View.OnClickListener{

	/**
	 * Built once in the static initializer and shared by every click; makeJP below needs it to be
	 * set first.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;

	public final LearnRoomActivity activity;

	static {
		initJoinPoints();
	}

	public LearnRoomActivity$3(LearnRoomActivity learnRoomActivity) {
		this.activity = learnRoomActivity;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("LearnRoomActivity.java",
				LearnRoomActivity$3.class);
		onClickJoinPoint = factory
				.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.LearnRoomActivity$3", "android.view.View", "v", "", "void"),
						176);
	}


	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = null;

		try {
			// The listener is passed as both this and target, with the clicked view as the only
			// argument.
			joinPoint = Factory.makeJP(onClickJoinPoint, this,this,v);
			AspectManager aspect = AspectManager.aspectOf();
			Object[] state =new Object[3];
			state[0] = this;
			state[1] = v;
			state[2] = joinPoint;

			// The finish runs only if aroundOnClick proceeds through this closure; if the advice
			// does not proceed, the click does nothing.
			aspect.aroundOnClick(new LearnRoomActivity$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Reached only through the closure's run method, with the state packed in onClick.
	 */
	public static final void onClickAround(final LearnRoomActivity$3  thiz, View v, JoinPoint point){

		thiz.activity.finish();
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
