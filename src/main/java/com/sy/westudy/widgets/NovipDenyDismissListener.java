/*
 * Closes ApplyMicNovipDenyDialog on click, routing the click through AspectManager's aroundClick
 * rather than ClickAspect. onClick builds a join point from onClickStaticPart, which is prepared
 * at class load. It then packs this listener, the view and that join point into a
 * NovipDenyDismissClosure and hands the closure to the advice. dismissDialog only dismisses the
 * dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class NovipDenyDismissListener implements View.OnClickListener {

    public final ApplyMicNovipDenyDialog dialog;

    public NovipDenyDismissListener(ApplyMicNovipDenyDialog dialog) {
        this.dialog = dialog;
    }

    // The click is routed through ClickAspect, which proceeds to dismissDialog.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new NovipDenyDismissClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unwrapped, checked ones included.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs at class load, so onClickStaticPart is non-null before any click uses it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ApplyMicNovipDenyDialog.java", NovipDenyDismissListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.ApplyMicNovipDenyDialog$1", "android.view.View", "v", "", "void"), 35);
    }

    public static final void dismissDialog(NovipDenyDismissListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
