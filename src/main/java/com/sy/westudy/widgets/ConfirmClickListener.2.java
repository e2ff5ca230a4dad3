package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

/**
 * Confirm button listener; onClick does no work itself, and the dismiss-and-callback step lives in
 * handleConfirmClick.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart joinPointStaticPart = null;

    public final CommonConfirmDialog dialog;

    static {
        // Built once at class load, so joinPointStaticPart is set before any onClick reads it.
        initJoinPoints();
    }

    public ConfirmClickListener(CommonConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The click goes to AspectManager.aroundClick as a closure holding this listener, the
            // view and the join point.
            AspectManager.getInstance().aroundClick(new ConfirmClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleConfirmClick(ConfirmClickListener confirmClickListener, View view, JoinPoint joinPoint) {
        // Dismisses first, so the optional callback runs with the dialog already closed.
        confirmClickListener.dialog.dismiss();
        if (CommonConfirmDialog.getConfirmCallback(confirmClickListener.dialog) != null) {
            CommonConfirmDialog.getConfirmCallback(confirmClickListener.dialog).onConfirmClick();
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("CommonConfirmDialog.java", ConfirmClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.CommonConfirmDialog$1","android.view.View","v","","void"),101);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
