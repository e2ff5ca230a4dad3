/*
 * Handles a click that turns down a user's mic request. onClick wraps this listener, the view and
 * a new join point in an AgoraRefuseMicClickClosure and hands it to AspectManager's aroundOnClick.
 * Only if the advice runs the closure does onClickBody close the activity's request popup and call
 * agreeMicApplyRequest with false for fromUserId. All instances share the join-point static part,
 * which is set once at class load.
 */
package com.sy.westudy.live;

import android.view.View;
import android.widget.PopupWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraRefuseMicClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	public final AgoraActivity activity;
	/**
	 * This is kept as text and parsed to a long only when a click runs the body, so a bad value
	 * fails then, not at construction.
	 */
	public final String fromUserId;

	static {
		initStaticPart();
	}
	
	public AgoraRefuseMicClickListener(AgoraActivity activity,String fromUserId){
		this.activity = activity;
		this.fromUserId = fromUserId;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraRefuseMicClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$36", "android.view.View", "v", "", "void"), 1576);
	}

	/**
	 * Closes the request popup if it is showing, then calls agreeMicApplyRequest with false for
	 * this user. A non-numeric fromUserId throws NumberFormatException after the popup is already
	 * gone.
	 */
	public static final void onClickBody(AgoraRefuseMicClickListener listener, View v, JoinPoint joinPoint) {
		// The popup belongs to the activity, not to this listener, so the one closed is whatever
		// requestMicPopWindow holds at click time.
		PopupWindow pw = listener.activity.requestMicPopWindow.getPopupWindow();
		if (pw.isShowing()) {
			pw.dismiss();
		}
		listener.activity.agreeMicApplyRequest(Long.parseLong(listener.fromUserId), false);
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			// The slot order must match the casts in AgoraRefuseMicClickClosure.run.
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new AgoraRefuseMicClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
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
