/*
 * Handles the send-message entry that bindDetail wires to each loaded diary, whether original or
 * repost. A tap opens a comment dialog whose submit is handled by DiaryCommentSubmitListener. As
 * with the other click listeners here, onClick builds a join point from the shared staticPart and
 * passes a DiaryCommentClosure of this listener, the view and the join point to AspectManager.
 * onClickBody holds the dialog steps.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

import closure.DiaryCommentClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class DiaryCommentButtonListener implements View.OnClickListener{
    /**
     * Initialized once by the static block; a fresh listener is built on every bindDetail, but all
     * of them share this one value.
     */
    public static a_2.a_3 staticPart = null;
    public final DiaryDetailActivity activity;
    public final DiaryBean diary;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailActivity.java", DiaryCommentButtonListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.DiaryDetailActivity$8", "android.view.View", "v", "", "void"), 411);
    }


    public static final void onClickBody(DiaryCommentButtonListener adapter, View v, a_2 joinPoint) {
        // A new dialog is created on every tap. The submit listener keeps a reference to it so
        // sendComment can close it after a successful send.
        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
        commentDialog.setListener(new DiaryCommentSubmitListener(adapter, commentDialog));
        // Uses the same fragment tag as the header comment and reply listeners.
        commentDialog.show(adapter.activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    public DiaryCommentButtonListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager.aspectOf().execute( new DiaryCommentClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Never returns normally: it throws its argument, and the unchecked cast lets a checked
        // exception escape onClick without a throws clause.
        throw (T) throwable;
    }
}
