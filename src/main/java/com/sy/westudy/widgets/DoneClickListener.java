/*
 * Handles the done button of LearnTimeNoticeDialog by passing each click through the AspectManager
 * around-click advice instead of acting inside onClick. onClick packs itself, the clicked view and
 * a JoinPoint built from onClickStaticPart into the closure's argument array. handleDone takes
 * those same three values, dismisses the dialog first and only then tells the dialog's
 * NoticeListener via onDone.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class DoneClickListener implements View.OnClickListener {

	public final LearnTimeNoticeDialog dialog;
	
	public DoneClickListener(LearnTimeNoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			AspectManager.aspectOf().aroundClick(new DoneClickAction(new Object[] {this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows the advice's exception unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Assigned by initJoinPoint from the static initializer when the class loads, so it is set
	 * before any onClick can read it.
	 */
	public static JoinPoint.StaticPart onClickStaticPart;

	static {
		initJoinPoint();
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("LearnTimeNoticeDialog.java", DoneClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeNoticeDialog$2", "android.view.View", "v", "", "void"), 73);
	}


	public static final void handleDone(final DoneClickListener doneClickListener, final View v, JoinPoint joinPoint) {
		doneClickListener.dialog.dismiss();
		// A NoticeListener is optional; dismissal happens either way, and the null check lets a
		// dialog with no listener close quietly.
		if (LearnTimeNoticeDialog.getListener(doneClickListener.dialog) != null) {
			LearnTimeNoticeDialog.getListener(doneClickListener.dialog).onDone();
		}
	}


}
