/*
 * Routes the diary editor's post click through the aspect. onClick builds a join point from
 * staticPart and hands the listener, view and join point to AspectManager.dispatch inside
 * PostClickClosure. onPostClickAdvice is the body: it reads the activity's content field and image
 * list, then either shows a toast and stops or calls PostLearnDiaryActivity.triggerPublish.
 */
package com.sy.westudy.diary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import app.closure.PostClickClosure;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import aspect.AspectManager;

/**
 * Post button handler, dispatched through AspectManager in the same way as the back button
 * handler.
 */
public class PostLearnDiaryPublishClickListener implements View.OnClickListener {

	static {
		initJoinPointInfo();
	}

	/**
	 * The editor whose content and images the check reads and whose publish it triggers.
	 */
	public final PostLearnDiaryActivity activity;
	public PostLearnDiaryPublishClickListener(PostLearnDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			final JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			AspectManager manager = AspectManager.getInstance();
			Object[] args = new Object[] {this, v, joinPoint};
			manager.dispatch(new PostClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public static JoinPoint.StaticPart staticPart;
	public static void initJoinPointInfo() {
		Factory factory = new Factory("PostLearnDiaryActivity.java", PostLearnDiaryPublishClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostLearnDiaryActivity$2", "android.view.View", "v", "", "void"), 158);
	}

	/**
	 * Only the listener is read. TextUtils.isEmpty checks length alone, so a text of three spaces
	 * counts as content and passes.
	 */
	public static final void onPostClickAdvice(PostLearnDiaryPublishClickListener listener, View v, JoinPoint joinPoint) {
		// Blocks publishing only when both the text and the image list are empty. An image-only
		// post passes here, but submitDiary still rejects it for missing text.
		if (TextUtils.isEmpty(PostLearnDiaryActivity.getContentEdit(listener.activity).getText().toString()) && PostLearnDiaryActivity.getImageUrls(listener.activity).size() == 0) {
			Toast.makeText(MainApplication.getInstance(), "发布内容不能为空", Toast.LENGTH_LONG).show();
			// Returning right after the toast means triggerPublish never runs for an empty post.
			return;
		}
		PostLearnDiaryActivity.triggerPublish(listener.activity);
	}

	// 不经包装地重新抛出受检异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
