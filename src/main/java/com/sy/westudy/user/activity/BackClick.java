package com.sy.westudy.user.activity;

import android.view.View;

import closure.BackClickClosure;

import joinpoint.ExecutionJoinPoint;

import reflect.JoinPointFactory;

import aop.AspectManager;

/**
 * 返回按钮点击
 */
public class BackClick implements View.OnClickListener {
    /**
     * Back button listener for MyVIPActivity.
     */
    public final MyVIPActivity activity;

    public BackClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click runs through AspectManager.around with a join point from joinPointStaticPart.
        // The real work is in onClickAdvice.
        try {
            ExecutionJoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new BackClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            // Rethrows any Throwable from the aspect unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Finishes the activity.
     */
    public static final void onClickAdvice(BackClick backClick, View v, ExecutionJoinPoint joinPoint) {
        backClick.activity.finish();
    }

    public static ExecutionJoinPoint.JoinPointStaticPart joinPointStaticPart = null;
    /**
     * Called once from the static initializer, so the static part is set before any click.
     */
    public static void  initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("MyVIPActivity.java", BackClick.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$1", "android.view.View", "v", "", "void"), 124);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
