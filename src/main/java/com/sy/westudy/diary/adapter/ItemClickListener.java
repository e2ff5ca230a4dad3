/*
 * Reports a tap on a whole diary item. The click goes to AspectManager as a join point wrapped in
 * an ItemClickClosure. When onClickBody runs, it passes the bean's id to the adapter's
 * diaryClickListener. The static part the join point needs is built once, when the class loads.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

import aspect.AspectManager;

import s5.ItemClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ItemClickListener implements View.OnClickListener {

	public static JoinPoint.StaticPart onClickStaticPart = null;

	public final LearnDiaryAdapter adapter;
	public final DiaryBean bean;

	public ItemClickListener(LearnDiaryAdapter adapter, DiaryBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	// 点击交给切面处理，实际逻辑在 onClickBody 中
	@Override
	public void onClick(View v) {
		try {
			// The listener is both this and target, and v becomes the join point's single
			// argument.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			// AspectManager.aroundOnClick decides whether onClickBody runs.
			AspectManager.aspectOf().aroundOnClick(new ItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void onClickBody(ItemClickListener itemClickListener, View view, JoinPoint joinPoint) {
		// diaryClickListener is used without a null check, so the adapter's owner must set it
		// before items can be tapped.
		itemClickListener.adapter.diaryClickListener.onDiaryClick(itemClickListener.bean.getId());
	}

	// 原样抛出异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	static {
		initJoinPoints();
	}

	public static void initJoinPoints() {
		Factory factory = new Factory("LearnDiaryAdapter.java", ItemClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.LearnDiaryAdapter$4", "android.view.View", "v", "", "void"), 234);
	}
}
