/*
 * Handles the cancel button of LearnTimeNoticeDialog by passing each click through the
 * AspectManager around-click advice instead of acting inside onClick. onClick packs itself, the
 * clicked view and a JoinPoint built from onClickStaticPart into the closure's argument array.
 * handleCancel takes those values, dismisses the dialog first and then calls cancel on the
 * dialog's NoticeListener.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class NoticeCancelClickListener implements View.OnClickListener {

	public final LearnTimeNoticeDialog dialog;
	
	public NoticeCancelClickListener(LearnTimeNoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			AspectManager.aspectOf().aroundClick(new NoticeCancelClickAction(new Object[] {this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows the advice's exception unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Built once by initJoinPoint when the class loads, so every click reuses the same static
	 * part.
	 */
	public static JoinPoint.StaticPart onClickStaticPart;

	static {
		initJoinPoint();
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("LearnTimeNoticeDialog.java", NoticeCancelClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeNoticeDialog$3", "android.view.View", "v", "", "void"), 83);
	}


	public static final void handleCancel(final NoticeCancelClickListener cancelClickListener, final View v, JoinPoint joinPoint) {
		cancelClickListener.dialog.dismiss();
		// The dialog closes even without a listener. The null check only decides whether cancel is
		// reported.
		if (LearnTimeNoticeDialog.getListener(cancelClickListener.dialog) != null) {
			LearnTimeNoticeDialog.getListener(cancelClickListener.dialog).cancel();
		}
	}


}
