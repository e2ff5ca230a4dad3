package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * OK button of LearnTimeLimitDialog. It passes through AspectManager's aroundClick advice, and
 * confirmSelection does the work.
 */
public class ConfirmClickListener implements View.OnClickListener {

	public final LearnTimeLimitDialog dialog;
	
	public ConfirmClickListener(LearnTimeLimitDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			// The advice's Throwable is rethrown unchanged, including checked ones.
			AspectManager.aspectOf().aroundClick(new ConfirmClickAction(new Object[] {this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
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
		initJoinPoint();
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("LearnTimeLimitDialog.java", ConfirmClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LearnTimeLimitDialog$3", "android.view.View", "v", "", "void"), 107);
	}


	public static final void confirmSelection(final ConfirmClickListener confirmClickListener, final View v, JoinPoint joinPoint) {
		// Parses the labels at each wheel's current position as hours * 3600 + minutes * 60. For
		// example, "2" and "15" give 7200 + 900 = 8100 seconds. The maximum is 8 * 3600 + 55 * 60
		// = 32100, which fits in int. The lists must stay index-aligned with their wheels.
		long totalSeconds = Integer.parseInt((String) LearnTimeLimitDialog.getHourList(confirmClickListener.dialog).get(LearnTimeLimitDialog.getHourWheel(confirmClickListener.dialog).getCurrentItem())) * 60 * 60
				+ Integer.parseInt((String) LearnTimeLimitDialog.getMinuteList(confirmClickListener.dialog).get(LearnTimeLimitDialog.getMinuteWheel(confirmClickListener.dialog).getCurrentItem())) * 60;
		// There is no null check here, so listener must be set before OK is pressed. It is
		// notified before the dialog is dismissed.
		LearnTimeLimitDialog.getListener(confirmClickListener.dialog).onTimeSelected(totalSeconds);
		confirmClickListener.dialog.dismiss();
	}


}
