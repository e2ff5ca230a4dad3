package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.activities.PrivacyActivity;

import closure.PayHelpClickClosure;

import joinpoint.ExecutionJoinPoint;

import reflect.JoinPointFactory;

import aop.AspectManager;

/**
 * 支付帮助点击
 */
public class PayHelpClick implements View.OnClickListener {
    /**
     * Pay help listener for MyVIPActivity.
     */
    public final MyVIPActivity activity;

    public PayHelpClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click runs through AspectManager.around with a join point from joinPointStaticPart.
        // The real work is in onClickAdvice.
        try {
            ExecutionJoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new PayHelpClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            // Rethrows any Throwable from the aspect unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Opens PrivacyActivity with type 3.
     */
    public static final void onClickAdvice(PayHelpClick payHelpClick, View v, ExecutionJoinPoint joinPoint) {
        Intent intent = new Intent(payHelpClick.activity, PrivacyActivity.class);
        intent.putExtra("type", 3);
        payHelpClick.activity.startActivity(intent);
    }

    public static ExecutionJoinPoint.JoinPointStaticPart joinPointStaticPart = null;
    /**
     * Called once from the static initializer, so the static part is set before any click.
     */
    public static void  initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("MyVIPActivity.java", PayHelpClick.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$4", "android.view.View", "v", "", "void"), 207);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
