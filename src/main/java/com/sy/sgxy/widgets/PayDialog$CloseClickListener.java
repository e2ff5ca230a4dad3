/*
 * Closes a PayDialog when its close icon is clicked, with no callback involved. onClick wraps the
 * click in a closure that carries the listener, the view and a join-point object built from
 * methodSignature, and passes it to AspectManager.aroundOnClick. dismissDialog is the body that
 * performs the dismiss.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aop.AspectManager;

public class PayDialog$CloseClickListener implements View.OnClickListener {
    public static q9.a_2.a_3 methodSignature;
    public final PayDialog dialog;

    static {
        initJoinPoints();
    }

    public PayDialog$CloseClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    public static void initJoinPoints() {
        t9.b_2 jp = new t9.b_2("PayDialog.java", PayDialog$CloseClickListener.class);
        methodSignature = jp.e("method-execution", jp.d("1", "onClick", "com.sy.sgxy.widgets.PayDialog$3", "android.view.View", "v", "", "void"), 78);
    }

    // The click is routed through the aspect, which runs dismissDialog via the closure.
    @Override
    public void onClick(View view) {
        try {
            q9.a_2 join = t9.b_2.b(methodSignature, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = new Object[]{this, view, join};
            aspect.aroundOnClick(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ lets any Throwable from the aspect call, including checked ones, leave
            // onClick unchanged, because the generic cast is unchecked and onClick declares no
            // exceptions.
            throw rethrow$(thrown);
        }
    }

    public static final void dismissDialog(PayDialog$CloseClickListener listener, View view, q9.a_2 joinPoint) {
        listener.dialog.dismiss();
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
        throw (T) x;
    }
}
