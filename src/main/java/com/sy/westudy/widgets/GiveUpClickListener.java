/*
 * Handles the give-up action of LearnTimeNoticeDialog by passing each click through the
 * AspectManager around-click advice instead of acting inside onClick. onClick packs itself, the
 * clicked view and a JoinPoint built from onClickStaticPart into the closure's argument array.
 * handleGiveUp takes those same values, dismisses the dialog first and then calls onGiveUp on the
 * dialog's NoticeListener.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class GiveUpClickListener implements View.OnClickListener {

	public final LearnTimeNoticeDialog dialog;
	
	public GiveUpClickListener(LearnTimeNoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			AspectManager.aspectOf().aroundClick(new GiveUpClickAction(new Object[] {this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows the advice's exception unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Set once by initJoinPoint when the class loads, before onClick can use it to build the
	 * per-click JoinPoint.
	 */
	public static JoinPoint.StaticPart onClickStaticPart;

	static {
		initJoinPoint();
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("LearnTimeNoticeDialog.java", GiveUpClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeNoticeDialog$1", "android.view.View", "v", "", "void"), 63);
	}


	public static final void handleGiveUp(final GiveUpClickListener giveUpClickListener, final View v, JoinPoint joinPoint) {
		giveUpClickListener.dialog.dismiss();
		// The listener may be null, so the dialog still closes with no callback in that case.
		if (LearnTimeNoticeDialog.getListener(giveUpClickListener.dialog) != null) {
			LearnTimeNoticeDialog.getListener(giveUpClickListener.dialog).onGiveUp();
		}
	}


}
