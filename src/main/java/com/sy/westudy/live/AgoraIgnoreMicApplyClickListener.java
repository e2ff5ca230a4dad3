/*
 * Handles an ignore click on a mic-request popup. onClick builds a JoinPoint from the static part
 * made at class load, packs the listener, view and join point into an
 * AgoraIgnoreMicApplyClickClosure, and passes it to AspectManager.aroundOnClick. When the closure
 * runs, onClickBody works only on activity state: it closes requestMicPopWindow, records its
 * current id in ignoreIdList, and then calls popNextApplyWindow.
 */
package com.sy.westudy.live;

import android.view.View;
import android.widget.PopupWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraIgnoreMicApplyClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	public final AgoraActivity activity;

	static {
		initStaticPart();
	}
	
	public AgoraIgnoreMicApplyClickListener(AgoraActivity activity){
		this.activity = activity;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraIgnoreMicApplyClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$37", "android.view.View", "v", "", "void"), 1589);
	}
	
	/**
	 * Closes the popup if shown, then adds the popup's current record id to ignoreIdList. The id
	 * is read before popNextApplyWindow runs, so it belongs to the request on screen when clicked.
	 */
	public static final void onClickBody(AgoraIgnoreMicApplyClickListener listener, View v, JoinPoint joinPoint) {
		// requestMicPopWindow is read from the activity at click time, not captured when the
		// listener is built.
		PopupWindow pw = listener.activity.requestMicPopWindow.getPopupWindow();
		// The check keeps dismiss from being called on a popup that is not showing; the id is
		// recorded either way.
		if (pw.isShowing()) {
			pw.dismiss();
		}
		listener.activity.ignoreIdList.add(listener.activity.requestMicPopWindow.getRecordId());
		// Runs last, after the current id is already in ignoreIdList.
		listener.activity.popNextApplyWindow();
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			Object[] state = {this, v, joinPoint};
			// The state order must match the slots AgoraIgnoreMicApplyClickClosure.run reads: 0
			// listener, 1 view, 2 join point.
			aspect.aroundOnClick(new AgoraIgnoreMicApplyClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// rethrow never returns; the throw keyword only ends the catch block for the compiler.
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
