/*
 * Forwards a tap on an item's report control to the adapter's commentActionListener. The click
 * passes through AspectManager as a join point wrapped in a ReportClickClosure. onClickBody then
 * sends the current user id, action 2, type 1, the diary id and the bound position. With no
 * listener set, the tap does nothing further. The join point's static part is created once, in the
 * static initializer.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

import aspect.AspectManager;

import s5.ReportClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ReportClickListener implements View.OnClickListener {

	public static JoinPoint.StaticPart onClickStaticPart = null;

	public final LearnDiaryAdapter adapter;
	public final DiaryBean bean;
	/**
	 * The adapter position captured at bind time, handed to the listener unchanged.
	 */
	public final int position;

	public ReportClickListener(LearnDiaryAdapter adapter, DiaryBean bean, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.position = position;
	}

	// 点击交给切面处理，实际逻辑在 onClickBody 中
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			// AspectManager.aroundOnClick decides whether onClickBody runs.
			AspectManager.aspectOf().aroundOnClick(new ReportClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void onClickBody(ReportClickListener reportClickListener, View view, JoinPoint joinPoint) {
		// commentActionListener is optional here, whereas ItemClickListener uses
		// diaryClickListener without a check.
		if(reportClickListener.adapter.commentActionListener != null) {
			reportClickListener.adapter.commentActionListener.onCommentAction(
					reportClickListener.adapter.currentUserId,
					2, 1, reportClickListener.bean.getId(),
					reportClickListener.position);
		}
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
		Factory factory = new Factory("LearnDiaryAdapter.java", ReportClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.LearnDiaryAdapter$3", "android.view.View", "v", "", "void"), 219);
	}
}
