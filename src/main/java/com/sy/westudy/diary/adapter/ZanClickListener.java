/*
 * Handles the like entry of an item's function popup. A click is wrapped with its join point in a
 * ZanClickClosure and given to AspectManager. When onClickBody runs, it closes the popup and calls
 * adapter.toggleZan. toggleZan flips the bean's like state and count, updates the holder's views
 * and queues the like or unlike request.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.ItemFuncPopupWindow;

import aspect.AspectManager;

import s5.ZanClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ZanClickListener implements View.OnClickListener {

	public static JoinPoint.StaticPart onClickStaticPart = null;

	public final LearnDiaryAdapter adapter;
	public final ItemFuncPopupWindow popupWindow;
	public final DiaryBean bean;
	/**
	 * The holder bound when the popup opened; toggleZan writes the new count and divider state
	 * into its views.
	 */
	public final LearnDiaryAdapter.DiaryViewHolder holder;

	public ZanClickListener(LearnDiaryAdapter adapter, ItemFuncPopupWindow popupWindow, DiaryBean bean, LearnDiaryAdapter.DiaryViewHolder holder) {
		this.adapter = adapter;
		this.popupWindow = popupWindow;
		this.bean = bean;
		this.holder = holder;
	}

	// 点击交给切面处理，实际逻辑在 onClickBody 中
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			// AspectManager.aroundOnClick decides whether onClickBody runs.
			AspectManager.aspectOf().aroundOnClick(new ZanClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void onClickBody(ZanClickListener zanClickListener, View view, JoinPoint joinPoint) {
		// The popup is closed before the toggle. The toggle does not wait for the server, so the
		// row updates right away.
		zanClickListener.popupWindow.getPopupWindow().dismiss();
		zanClickListener.adapter.toggleZan(zanClickListener.bean, zanClickListener.holder);
	}

	// 原样抛出异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	static {
		// onClickStaticPart must be set before the first click builds a join point. The static block sets
		// it when the class loads.
		initJoinPoints();
	}

	public static void initJoinPoints() {
		Factory factory = new Factory("LearnDiaryAdapter.java", ZanClickListener.class);
		// Built once per class, and every ZanClickListener instance reads the same static part.
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.LearnDiaryAdapter$13", "android.view.View", "v", "", "void"), 556);
	}
}
