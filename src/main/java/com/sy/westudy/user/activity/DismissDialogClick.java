/*
 * Closes a dialog when its button is tapped; showPayFailureDialog attaches it to the ok button of
 * the payment failure dialog. onClick wraps this listener, the view and a join point for the click
 * in a closure for AspectManager's around advice. onClickAdvice, whose parameters match those
 * three values, dismisses the stored dialog.
 */
package com.sy.westudy.user.activity;

import android.app.Dialog;
import android.view.View;

import closure.DismissDialogClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class DismissDialogClick implements View.OnClickListener {
    public final MyVIPActivity activity;
    public final Dialog dialog;

    public DismissDialogClick(MyVIPActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new DismissDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onClickAdvice(DismissDialogClick dismissDialogClick, View v, JoinPoint joinPoint) {
        dismissDialogClick.dialog.dismiss();
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    /**
     * Records a descriptor for an onClick method with one View parameter named v and a void
     * return, under the source name MyVIPActivity.java; onClick reuses this single static part for
     * every click.
     */
    public static void  initJoinPoint() {
        Factory factory = new Factory("MyVIPActivity.java", DismissDialogClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$12", "android.view.View", "v", "", "void"), 536);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
