/*
 * Fetches user info for one user when clicked. onClick does not call getUserInfo itself. It builds
 * a JoinPoint from the static part made at class load, stores the listener, view and join point in
 * an AgoraApplicantInfoClickClosure, and passes that to AspectManager.aroundOnClick. When the
 * closure runs, onClickBody parses the stored fromUserId and the activity's current channel and
 * passes them, with the activity's userId, to getUserInfo.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraApplicantInfoClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	public final AgoraActivity activity;
	/**
	 * Fixed at construction, so another user needs another listener; it is parsed only at click
	 * time, not here.
	 */
	public final String fromUserId;

	static {
		initStaticPart();
	}
	
	public AgoraApplicantInfoClickListener(AgoraActivity activity,  String fromUserId){
		this.activity = activity;
		this.fromUserId = fromUserId;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraApplicantInfoClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$35", "android.view.View", "v", "", "void"), 1566);
	}

	/**
	 * fromUserId and channel must be numeric strings. Long.parseLong and Integer.parseInt throw
	 * NumberFormatException on null, empty or non-numeric text, and a channel above 2147483647
	 * fails as well.
	 */
	public static final void onClickBody(AgoraApplicantInfoClickListener listener, View v, JoinPoint joinPoint) {
		// channel is read from the activity when the click runs, so changes made after this
		// listener was built are seen.
		listener.activity.getUserInfo(Long.parseLong(listener.fromUserId), 2, 0, listener.activity.userId, Integer.parseInt(listener.activity.channel));
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			// The state order listener, view, join point is what
			// AgoraApplicantInfoClickClosure.run reads back by index.
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new AgoraApplicantInfoClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// rethrow never returns; the throw keyword only tells the compiler the catch block
			// ends.
			throw rethrow(thrown);
		}
	}

	/**
	 * Throws any Throwable unchecked, so the parse errors above leave onClick unwrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
