/*
 * Routes the diary editor's back click through the aspect. onClick makes a join point from
 * staticPart, packs this listener, the view and that join point into an array, and passes
 * PostLearnDiaryBackClosure over it to AspectManager.dispatch. The static block runs
 * initJoinPointInfo when the class loads, so staticPart is ready before the first click.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import app.closure.PostLearnDiaryBackClosure;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import aspect.AspectManager;

/**
 * Back button handler. onClick passes itself, the view and a join point to AspectManager. The
 * action lives in onClickAdvice, which routes through the draft prompt.
 */
public class PostLearnDiaryBackClickListener implements View.OnClickListener {

	static {
		initJoinPointInfo();
	}

	/**
	 * The editor whose back handling runs; onClickAdvice reads only this field.
	 */
	public final PostLearnDiaryActivity activity;
	public PostLearnDiaryBackClickListener(PostLearnDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			final JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			// This listener uses getInstance and dispatch, where the terms listeners call aspectOf
			// and an around method.
			AspectManager manager = AspectManager.getInstance();
			Object[] args = new Object[] {this, v, joinPoint};
			manager.dispatch(new PostLearnDiaryBackClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public static JoinPoint.StaticPart staticPart;
	/**
	 * Built once in the static initializer, so every click reuses the same static part.
	 */
	public static void initJoinPointInfo() {
		Factory factory = new Factory("PostLearnDiaryActivity.java", PostLearnDiaryBackClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostLearnDiaryActivity$1", "android.view.View", "v", "", "void"), 150);
	}

	/**
	 * v and joinPoint are not read; the parameters follow the order of the array built in onClick.
	 */
	public static final void onClickAdvice(PostLearnDiaryBackClickListener listener, View v, JoinPoint joinPoint) {
		PostLearnDiaryActivity.handleBackPress(listener.activity);
	}

	// 不经包装地重新抛出受检异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
