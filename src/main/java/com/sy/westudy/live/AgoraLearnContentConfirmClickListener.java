/*
 * Confirms the study-content dialog of the live room. onClick builds a JoinPoint from the static
 * part made at class load, stores the listener, view and join point in an
 * AgoraLearnContentConfirmClickClosure, and passes it to AspectManager.aroundOnClick. When the
 * closure runs, onClickBody reads the text field and the dialog captured at construction, so each
 * dialog needs a listener built with its own EditText and Dialog. Nothing is sent to the activity
 * until the field is non-empty.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgoraLearnContentConfirmClickListener  implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	
	public final AgoraActivity activity;
	/**
	 * The text is read at click time, so whatever is typed up to the click is used.
	 */
	public final EditText learnContent;
	public final Dialog dialog;

	static {
		initStaticPart();
	}
	
	public AgoraLearnContentConfirmClickListener(final AgoraActivity activity,final EditText learnContent,final Dialog dialog){
		this.activity = activity;
		this.learnContent = learnContent;
		this.dialog = dialog;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("AgoraActivity.java", AgoraLearnContentConfirmClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$22", "android.view.View", "v", "", "void"), 935);
	}
	
	/**
	 * Empty input shows a long toast and returns with the dialog still open. Otherwise the text
	 * goes to getLearnTimeState first, and only then is the dialog dismissed.
	 */
	public static final void onClickBody(AgoraLearnContentConfirmClickListener listener, View v, JoinPoint joinPoint) {
		// TextUtils.isEmpty is false for whitespace-only text, so spaces pass the check below.
		String contentString = listener.learnContent.getText().toString();
		// For example, an empty field shows the toast and leaves the activity untouched, while a
		// single space passes this check and reaches getLearnTimeState.
		if(TextUtils.isEmpty(contentString)){
			// The toast uses the application context from MainApplication rather than the
			// activity.
			Toast.makeText(MainApplication.getInstance(), "学习内容不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		listener.activity.getLearnTimeState(contentString);
		// If getLearnTimeState throws, this line is skipped and the dialog stays open.
		listener.dialog.dismiss();
	}

	// route the click through the aspect's around advice
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectManager aspect = AspectManager.aspectOf();
			Object[] state = {this, v, joinPoint};
			// The state order listener, view, join point must match what
			// AgoraLearnContentConfirmClickClosure.run reads by index.
			aspect.aroundOnClick(new AgoraLearnContentConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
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
