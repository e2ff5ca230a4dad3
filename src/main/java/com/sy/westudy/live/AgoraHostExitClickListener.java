/*
 * Handles an exit click in the close-room popup. onClick builds a JoinPoint from the static part
 * made at class load, stores the listener, view and join point in an AgoraHostExitClickClosure,
 * and passes it to AspectManager.aroundOnClick. When the closure runs, onClickBody closes the
 * popup passed to the constructor and then asks the activity for its close dialog, so the popup
 * and activity bound at construction are the ones acted on.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraHostExitClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	public final AgoraActivity activity;
	/**
	 * Fixed at construction; onClickBody dismisses this popup's PopupWindow only.
	 */
	public final CloseRoomPopWindow window;

	static {
		// Fills the static join-point part before any instance exists, so onClick never sees it
		// null.
		initStaticPart();
	}

	public AgoraHostExitClickListener(AgoraActivity activity, CloseRoomPopWindow window){
		this.activity = activity;
		this.window = window;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraHostExitClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$39", "android.view.View", "v", "", "void"), 1735);
	}
	
	/**
	 * Dismisses the close-room popup before calling bottomCloseDialog(0, 1). The sibling listeners
	 * differ only in these arguments: (0, 2) and (1, 3).
	 */
	public static final void onClickBody(AgoraHostExitClickListener listener, View v, JoinPoint joinPoint) {
		// Runs before bottomCloseDialog, so the popup is already gone when that call starts.
		listener.window.getPopupWindow().dismiss();
		listener.activity.bottomCloseDialog(0,1);
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			// The state order listener, view, join point must match what
			// AgoraHostExitClickClosure.run casts by index.
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new AgoraHostExitClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// rethrow always throws; the throw keyword only ends the catch block for the compiler.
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
