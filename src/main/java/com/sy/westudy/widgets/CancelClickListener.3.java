package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Cancel button of LearnTimeLimitDialog. The click runs through AspectManager's aroundClick
 * advice; dismissDialog holds the action itself.
 */
public class CancelClickListener implements View.OnClickListener {

	public final LearnTimeLimitDialog dialog;
	
	public CancelClickListener(LearnTimeLimitDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			// A Throwable from the advice is rethrown as is, so checked exceptions reach the
			// caller without wrapping.
			AspectManager.aspectOf().aroundClick(new LearnTimeLimitDialogAAction(new Object[] {this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows the advice's exception unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static JoinPoint.StaticPart joinPoint;

	static {
		// The static join point is built once at class load, before any onClick can pass it to
		// Factory.makeJP.
		initJoinPoint();
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("LearnTimeLimitDialog.java", CancelClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeLimitDialog$1", "android.view.View", "v", "", "void"), 79);
	}


	public static final void dismissDialog(final CancelClickListener cancelClickListener, final View v, JoinPoint joinPoint) {
		cancelClickListener.dialog.dismiss();
	}


}
