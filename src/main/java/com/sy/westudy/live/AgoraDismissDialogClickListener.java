/*
 * Closes a dialog when clicked. onClick builds a JoinPoint from the static part made at class
 * load, packs the listener, view and join point into an AgoraDismissDialogClickClosure, and passes
 * it to AspectManager.aroundOnClick. The dismiss happens only when the closure runs.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraDismissDialogClickListener  implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	/**
	 * Kept for the listener's state but never read by onClickBody.
	 */
	public final AgoraActivity activity;
	/**
	 * The dialog this button closes, fixed at construction.
	 */
	public final Dialog dialog;

	static {
		initStaticPart();
	}
	
	public AgoraDismissDialogClickListener(final AgoraActivity activity,final Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraDismissDialogClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$23", "android.view.View", "v", "", "void"), 948);
	}
	
	/**
	 * Only dismisses the captured dialog; no activity state changes on this path.
	 */
	public static final void onClickBody(AgoraDismissDialogClickListener listener, View v, JoinPoint joinPoint) {
		listener.dialog.dismiss();
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			// The listener is both this and target, and v is the single argument, matching the
			// one-parameter signature in onClickStaticPart.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			Object[] state = {this, v, joinPoint};
			// State slots 0, 1 and 2 are read back by position in
			// AgoraDismissDialogClickClosure.run, so their order must not change.
			aspect.aroundOnClick(new AgoraDismissDialogClickClosure(state).linkClosureAndJoinPoint(69648));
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
