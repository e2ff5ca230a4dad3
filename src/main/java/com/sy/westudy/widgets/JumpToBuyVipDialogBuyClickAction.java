/*
 * Lets around advice on the buy click of JumpToBuyVipDialog proceed: run hands the stored
 * listener, View and JoinPoint to the static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class JumpToBuyVipDialogBuyClickAction extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * The array should hold the buy listener, a View and a JoinPoint in that order; run reads it
     * by index.
     */
    public JumpToBuyVipDialogBuyClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The objects parameter is ignored, so only constructor state reaches the handler; the
        // result is always null.
        JumpToBuyVipDialog.JumpToBuyVipBuyClickListener.class_JumpToBuyVipDialog$JumpToBuyVipBuyClickListener_com_sy_westudy_widgets_JumpToBuyVipDialog$JumpToBuyVipBuyClickListener_handleClick_aroundBody0((JumpToBuyVipDialog.JumpToBuyVipBuyClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
