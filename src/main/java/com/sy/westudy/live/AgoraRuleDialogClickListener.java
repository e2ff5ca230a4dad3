/*
 * Opens a WenmingRuleDialog on click, after the click has passed through AspectManager's
 * aroundOnClick. onClick bundles this listener, the view and a new join point into an
 * AgoraRuleDialogClickClosure. If the advice runs it, onClickBody shows the dialog and sets its
 * width from the display. All instances share the static join-point part.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.WenmingRuleDialog;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraRuleDialogClickListener  implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	public final AgoraActivity activity;

	static {
		// Fills the static join-point part before any instance exists, so onClick never sees it
		// null.
		initStaticPart();
	}
	
	public AgoraRuleDialogClickListener(final AgoraActivity activity){
		this.activity = activity;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraRuleDialogClickListener.class);
		// The recorded declaring type is the given string, not this class, so advice that inspects
		// the signature sees that name.
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$21", "android.view.View", "v", "", "void"), 924);
	}
	
	/**
	 * Builds and shows a new rule dialog on every click, then resizes its window.
	 */
	public static final void onClickBody(AgoraRuleDialogClickListener listener, View v, JoinPoint joinPoint) {
		// Each click makes a new dialog on the activity. Nothing here keeps a reference, so an
		// earlier dialog is never reused.
		Dialog dialog = new WenmingRuleDialog(listener.activity, R.style.NoDialogTitle);
		dialog.show();
		// Only the width is changed; height and the other attributes keep the values the shown
		// window already has.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is set only after show(). The cast truncates: a 1080-pixel-wide display gives
		// (int)(1080 * 0.77) = 831.
		params.width = (int) (listener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.77); //宽度为屏幕宽度的77%
		// Writing the params back applies the new width to the window that is already visible.
		dialog.getWindow().setAttributes(params);
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new AgoraRuleDialogClickClosure(state).linkClosureAndJoinPoint(69648));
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
