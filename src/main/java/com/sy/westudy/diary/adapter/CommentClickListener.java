/*
 * Opens the comment-input dialog from an item's function popup. A click builds an AspectJ join
 * point from the static part prepared when the class loads. It wraps this listener, the view and
 * the join point in a CommentClickClosure and hands that to AspectManager. onClickBody holds the
 * work done when the aspect lets the click through: it closes the popup, then shows a
 * DiaryListCommentDialog whose PopupCommentSubmitListener posts the typed text through the
 * adapter.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ItemFuncPopupWindow;

import aspect.AspectManager;

import s5.CommentClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class CommentClickListener implements View.OnClickListener {

	/**
	 * Shared by every instance. It is filled once by initJoinPoints from the static initializer
	 * and read on each click.
	 */
	public static JoinPoint.StaticPart onClickStaticPart = null;

	public final LearnDiaryAdapter adapter;
	public final ItemFuncPopupWindow popupWindow;
	public final DiaryBean bean;
	public final LearnDiaryAdapter.DiaryViewHolder holder;

	public CommentClickListener(LearnDiaryAdapter adapter, ItemFuncPopupWindow popupWindow, DiaryBean bean, LearnDiaryAdapter.DiaryViewHolder holder) {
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
			AspectManager.aspectOf().aroundOnClick(new CommentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void onClickBody(CommentClickListener commentClickListener, View view, JoinPoint joinPoint) {
		// The popup is closed before the dialog opens, so only the dialog is left on screen.
		commentClickListener.popupWindow.getPopupWindow().dismiss();
		DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
		commentDialog.setCallback(new PopupCommentSubmitListener(commentClickListener, commentDialog));
		// The adapter's context must be a FragmentActivity, or this cast throws
		// ClassCastException.
		commentDialog.show(((FragmentActivity) commentClickListener.adapter.context).getSupportFragmentManager(), "DiaryListCommentDialog");
	}

	// 原样抛出异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The declared return type lets callers write "throw rethrow(...)", so the compiler sees
		// that branch end. The method itself never returns.
		throw (T) throwable;
	}

	static {
		initJoinPoints();
	}

	public static void initJoinPoints() {
		Factory factory = new Factory("LearnDiaryAdapter.java", CommentClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.LearnDiaryAdapter$14", "android.view.View", "v", "", "void"), 565);
	}
}
