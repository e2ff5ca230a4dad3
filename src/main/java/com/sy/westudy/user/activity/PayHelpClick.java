/*
 * Opens PrivacyActivity with intent extra type 3 when the payment help entry is tapped. onClick
 * wraps this listener, the view and a join point for the click in a closure and passes it to
 * AspectManager's around advice. onClickAdvice, with matching parameters, starts the activity.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.activities.PrivacyActivity;

import closure.PayHelpClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 支付帮助点击
 */
public class PayHelpClick implements View.OnClickListener {
    public final MyVIPActivity activity;

    public PayHelpClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new PayHelpClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The type extra is the only value passed; PrivacyClick opens the same activity with type 1.
     */
    public static final void onClickAdvice(PayHelpClick payHelpClick, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(payHelpClick.activity, PrivacyActivity.class);
        intent.putExtra("type", 3);
        payHelpClick.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static void  initJoinPoint() {
        Factory factory = new Factory("MyVIPActivity.java", PayHelpClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$4", "android.view.View", "v", "", "void"), 207);
    }
    static {
        initJoinPoint();
    }

    /**
     * Rethrows the caught Throwable as it is; the unchecked generic cast lets checked exceptions
     * leave onClick without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
