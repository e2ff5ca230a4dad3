/*
 * Handles a click on the WeChat option of a PayDialog: it dismisses the dialog, then calls
 * onWechatPay on the dialog's PayCallback if one is set. onClick builds a join-point object from
 * methodSignature, which is set when the class loads. It then passes a closure holding the
 * listener, the view and that object to AspectManager.aroundOnClick, with dismissAndNotify as the
 * body.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aop.AspectManager;

public class PayDialog$WechatClickListener implements View.OnClickListener {
    public static q9.a_2.a_3 methodSignature;
    public final PayDialog dialog;

    static {
        initJoinPoints();
    }

    public PayDialog$WechatClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    public static void initJoinPoints() {
        t9.b_2 jp = new t9.b_2("PayDialog.java", PayDialog$WechatClickListener.class);
        methodSignature = jp.e("method-execution", jp.d("1", "onClick", "com.sy.sgxy.widgets.PayDialog$2", "android.view.View", "v", "", "void"), 69);
    }

    // The click is routed through the aspect, which runs dismissAndNotify via the closure.
    @Override
    public void onClick(View view) {
        try {
            q9.a_2 join = t9.b_2.b(methodSignature, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = new Object[]{this, view, join};
            aspect.aroundOnClick(new WechatClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void dismissAndNotify(PayDialog$WechatClickListener listener, View view, q9.a_2 joinPoint) {
        listener.dialog.dismiss();
        // The callback is optional; with none set, the click only closes the dialog.
        if (PayDialog.getPayCallback(listener.dialog) != null) {
            PayDialog.getPayCallback(listener.dialog).onWechatPay();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
        throw (T) x;
    }
}
