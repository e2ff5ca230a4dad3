package com.sy.westudy.user.activity;

import android.view.View;

import closure.RenewClickClosure;

import joinpoint.ExecutionJoinPoint;

import reflect.JoinPointFactory;

import aop.AspectManager;

/**
 * 续费按钮点击
 */
public class RenewClick implements View.OnClickListener {
    /**
     * Renew button listener for MyVIPActivity.
     */
    public final MyVIPActivity activity;

    public RenewClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click runs through AspectManager.around with a join point from joinPointStaticPart.
        // The real work is in onClickAdvice.
        try {
            ExecutionJoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new RenewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            // Rethrows any Throwable from the aspect unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Shows the purchase area and hides the renew button. loadVipStatus reverses this on its next
     * VIP response.
     */
    public static final void onClickAdvice(RenewClick renewClick, View v, ExecutionJoinPoint joinPoint) {
        renewClick.activity.sellLayout.setVisibility(View.VISIBLE);
        renewClick.activity.renewButton.setVisibility(View.GONE);
    }

    public static ExecutionJoinPoint.JoinPointStaticPart joinPointStaticPart = null;
    /**
     * Called once from the static initializer, so the static part is set before any click.
     */
    public static void  initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("MyVIPActivity.java", RenewClick.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$2", "android.view.View", "v", "", "void"), 146);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
