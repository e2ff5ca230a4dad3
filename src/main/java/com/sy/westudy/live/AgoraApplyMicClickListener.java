/*
 * Handles a click that asks to go on mic in the live room. onClick builds a JoinPoint from the
 * static part made at class load, packs the listener, view and join point into an
 * AgoraApplyMicClickClosure, and passes it to AspectManager.aroundOnClick. When the closure runs,
 * onClickBody reads backUserRole and channel from the activity at that moment, not when the
 * listener was built, and then either sends the user to login or calls checkUserShangmai.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraApplyMicClickListener  implements View.OnClickListener {
	/**
	 * Set once from the static initializer; every click builds its JoinPoint from it.
	 */
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	public final AgoraActivity activity;

	static {
		initStaticPart();
	}
	
	public AgoraApplyMicClickListener(final AgoraActivity activity){
		this.activity = activity;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraApplyMicClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$20", "android.view.View", "v", "", "void"), 850);
	}
	
	/**
	 * Runs when the aspect proceeds. A backUserRole of 3 goes to login. Otherwise
	 * checkUserShangmai runs only for a non-empty channel, so a null or empty channel ignores the
	 * click.
	 */
	public static final void onClickBody(AgoraApplyMicClickListener listener, View v, JoinPoint joinPoint) {
		if (listener.activity.backUserRole == 3){//遊客狀態跳入登陸界面
			listener.activity.guestToLogin();
		} else {
			if (!TextUtils.isEmpty(listener.activity.channel)) {
				listener.activity.checkUserShangmai();
			}
		}
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			// The listener is both this and target, and v is the only argument, matching the
			// signature in onClickStaticPart.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			Object[] state = {this, v, joinPoint};
			// The state order listener, view, join point must match what
			// AgoraApplyMicClickClosure.run reads by index.
			aspect.aroundOnClick(new AgoraApplyMicClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// rethrow always throws, so the throw keyword here only ends the catch block for the
			// compiler.
			throw rethrow(thrown);
		}
	}

	/**
	 * Throws any Throwable unchecked, so checked exceptions from the advice leave onClick
	 * unwrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
