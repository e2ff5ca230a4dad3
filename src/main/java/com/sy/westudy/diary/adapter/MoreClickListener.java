/*
 * Opens the per-item function popup from the "more" button. Each click is wrapped with its join
 * point in a MoreClickClosure and routed through AspectManager. When onClickBody runs, it calls
 * adapter.showFuncPopup with the tapped view as anchor plus the bound bean and holder. That popup
 * then creates the ZanClickListener and CommentClickListener for its two entries. The join point's
 * static part is built once, in the static initializer.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

import aspect.AspectManager;

import s5.MoreClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class MoreClickListener implements View.OnClickListener {

	public static JoinPoint.StaticPart onClickStaticPart = null;

	public final LearnDiaryAdapter adapter;
	public final DiaryBean bean;
	/**
	 * Kept so that toggleZan and the comment dialog can update this row's views directly, without
	 * a rebind.
	 */
	public final LearnDiaryAdapter.DiaryViewHolder holder;

	public MoreClickListener(LearnDiaryAdapter adapter, DiaryBean bean, LearnDiaryAdapter.DiaryViewHolder holder) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	// 点击交给切面处理，实际逻辑在 onClickBody 中
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			// AspectManager.aroundOnClick decides whether onClickBody runs.
			AspectManager.aspectOf().aroundOnClick(new MoreClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void onClickBody(MoreClickListener moreClickListener, View view, JoinPoint joinPoint) {
		// The clicked view itself is passed as the anchor the popup is shown against.
		moreClickListener.adapter.showFuncPopup(view,
				moreClickListener.bean, moreClickListener.holder);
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
		Factory factory = new Factory("LearnDiaryAdapter.java", MoreClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.LearnDiaryAdapter$7", "android.view.View", "v", "", "void"), 322);
	}
}
