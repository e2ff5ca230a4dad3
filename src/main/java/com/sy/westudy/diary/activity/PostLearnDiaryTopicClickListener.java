/*
 * Routes the editor's topic label click through the aspect. onClick builds a join point from
 * staticPart and dispatches the listener, view and join point to AspectManager inside
 * TopicClickClosure. onTopicClickAdvice starts ChooseDiaryTopicActivity for a result, and this
 * listener does nothing with the answer.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import app.closure.TopicClickClosure;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import aspect.AspectManager;

/**
 * Topic label handler, dispatched through AspectManager in the same way as the other click
 * handlers.
 */
public class PostLearnDiaryTopicClickListener implements View.OnClickListener {

	static {
		initJoinPointInfo();
	}

	/**
	 * Starting from this activity is what sends the chooser's result back to it.
	 */
	public final PostLearnDiaryActivity activity;
	public PostLearnDiaryTopicClickListener(PostLearnDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			final JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			AspectManager manager = AspectManager.getInstance();
			Object[] args = new Object[] {this, v, joinPoint};
			manager.dispatch(new TopicClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public static JoinPoint.StaticPart staticPart;
	public static void initJoinPointInfo() {
		Factory factory = new Factory("PostLearnDiaryActivity.java", PostLearnDiaryTopicClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostLearnDiaryActivity$5", "android.view.View", "v", "", "void"), 195);
	}

	/**
	 * v and joinPoint are not read, and every tap starts the chooser with an intent that carries
	 * no extras.
	 */
	public static final void onTopicClickAdvice(PostLearnDiaryTopicClickListener listener, View v, JoinPoint joinPoint) {
		// Request code 18 must match the check in onActivityResult, which reads the "topic" and
		// "topicId" extras from the result.
		Intent intent = new Intent(listener.activity, ChooseDiaryTopicActivity.class);
		listener.activity.startActivityForResult(intent, 18);
	}

	// 不经包装地重新抛出受检异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
