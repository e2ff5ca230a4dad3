/*
 * Handles the pay button by recording an analytics event and then opening the payment dialog,
 * whose choice starts an order. onClick passes a closure over this listener, the view and a join
 * point for the click to AspectManager's around advice. onClickAdvice takes those same three
 * values and does the work.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.sy.westudy.widgets.PayDialog;
import com.umeng.analytics.MobclickAgent;

import closure.PayClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 支付按钮点击
 */
public class PayClick implements View.OnClickListener {

    public final MyVIPActivity activity;

    public PayClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new PayClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onClickAdvice(PayClick payClick, View v, JoinPoint joinPoint) {
        // Members get ME_VIP_REPAY and others get ME_VIP_PAY. Non-members get one more event when
        // the screen was opened with intent extra type 1 or 2; a missing extra reads as -1 and
        // adds nothing.
        if (payClick.activity.isVip) {
            MobclickAgent.onEvent(payClick.activity, "ME_VIP_REPAY");
        } else {
            MobclickAgent.onEvent(payClick.activity, "ME_VIP_PAY");

            int type = payClick.activity.getIntent().getIntExtra("type", -1);
            //1-直播创建房间页面去开通会员
            if (type == 1) {
                MobclickAgent.onEvent(payClick.activity, "LIVE_CREATE_ROOM_VIP_PAY");
            } else if (type == 2) {
                //2-直播列表页去开通会员
                MobclickAgent.onEvent(payClick.activity, "LIVE_LIST_VIP_PAY");
            }
        }

        //展示支付的dialog
        PayDialog dialog = new PayDialog();
        // The listener keeps this PayClick and reaches the activity's order methods through it.
        // The dialog is shown with the tag PayDialog on the activity's fragment manager.
        dialog.setCallback(new PayDialogListener(payClick));
        dialog.show(payClick.activity.getSupportFragmentManager(), "PayDialog");
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static void  initJoinPoint() {
        Factory factory = new Factory("MyVIPActivity.java", PayClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$3", "android.view.View", "v", "", "void"), 175);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
