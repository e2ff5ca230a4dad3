/*
 * Handles clicks on the close view of CustomDialogActivity by routing each one through
 * AspectManager's aroundClick instead of acting inline. onClick builds a join point from the
 * shared static part and wraps this listener, the view and that join point in an OnClickClosure
 * before passing it on. The static initializer builds the static part when the class loads, so it
 * exists before any click can use it.
 */
package com.sy.sgxy.activities;

import android.view.View;

import com.sy.sgxy.diary.bean.MessageEvent;

import g3.AspectManager;

import o4.OnClickClosure;

import q9.JoinPoint;

import t9.JoinPointFactory;

import u9.MessageBus;

public class CloseClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final CustomDialogActivity activity;

    public CloseClickListener(CustomDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            CloseClickListener closeClickListener = this;
            JoinPoint joinPoint = JoinPointFactory.makeJP(onClickStaticPart, closeClickListener, closeClickListener, v);
            AspectManager.aspectOf().aroundClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Because sneakyThrow's type parameter is erased, checked throwables pass through
            // unchanged. The throw keyword only satisfies the compiler, since the call never
            // returns normally.
            throw sneakyThrow(throwable);
        }
    }

    // Body of the click handling, run by the aspect through OnClickClosure
    public static final void closeDialog(CloseClickListener listener, View v, JoinPoint joinPoint) {
        MessageBus.getDefault().post(new MessageEvent(21));
        listener.activity.finish();
    }

    public static void initStaticPart() {
        JoinPointFactory factory = new JoinPointFactory("CustomDialogActivity.java", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.activities.CustomDialogActivity$1", "android.view.View", "v", "", "void"), 54);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStaticPart();
    }
}
