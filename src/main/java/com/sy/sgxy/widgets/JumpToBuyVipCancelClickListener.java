/*
 * Handles the cancel button of JumpToBuyVipDialog by the same route as the buy listener: a join
 * point built in onClick, and a closure passed to AspectManager's around advice. Its body calls
 * onCancel on the dialog's listener and then dismisses the dialog. It starts no activity.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class JumpToBuyVipCancelClickListener implements View.OnClickListener {

    public final JumpToBuyVipDialog dialog;

    public JumpToBuyVipCancelClickListener(JumpToBuyVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The click body runs through the aspect's around advice.
            AspectManager.aspectOf().aroundOnClick(
                    new JumpToBuyVipCancelClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The listener is looked up at click time, so one set after the view was built is still used.
     * A null listener skips the callback, but the dialog is dismissed anyway.
     */
    public static final void onClickBody(JumpToBuyVipCancelClickListener clickListener, View v, JoinPoint joinPoint) {
        if (JumpToBuyVipDialog.getListener(clickListener.dialog) != null) {
            JumpToBuyVipDialog.getListener(clickListener.dialog).onCancel();
        }
        clickListener.dialog.dismiss();
    }

    /**
     * Set when the class loads, so it is ready before the first onClick.
     */
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("JumpToBuyVipDialog.java", JumpToBuyVipCancelClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.JumpToBuyVipDialog$1", "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Lets any Throwable from the advice leave onClick as it is, without being wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
