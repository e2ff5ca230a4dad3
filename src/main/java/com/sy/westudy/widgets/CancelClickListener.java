/*
 * Handles the cancel button of a CommonConfirmDialog. A click is not acted on here: onClick packs
 * the listener, the view and an AspectJ join point into a closure and passes it to
 * AspectManager.aroundClick. handleCancelClick does the dismiss-then-callback work. The static
 * join-point description is built once, by the static initializer, before any instance can receive
 * a click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class CancelClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart joinPointStaticPart = null;

    public final CommonConfirmDialog dialog;

    static {
        initJoinPoints();
    }

    public CancelClickListener(CommonConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the runtime join point from the static description, with this listener as
            // both the this and the target object and the clicked view as the single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.getInstance().aroundClick(new CancelClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only lets the catch block end in a
            // throw statement.
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleCancelClick(CancelClickListener cancelClickListener, View view, JoinPoint joinPoint) {
        // Dismisses before calling back, so the callback runs with the dialog already closed. The
        // callback is optional: if it is null the dialog just closes.
        cancelClickListener.dialog.dismiss();
        if (CommonConfirmDialog.getCancelCallback(cancelClickListener.dialog) != null) {
            CommonConfirmDialog.getCancelCallback(cancelClickListener.dialog).onCancelClick();
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("CommonConfirmDialog.java", CancelClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.CommonConfirmDialog$2","android.view.View","v","","void"),115);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
