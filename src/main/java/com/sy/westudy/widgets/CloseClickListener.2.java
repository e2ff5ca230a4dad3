package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Close-button handler for DiaryShareBottomFuncDialog. The click reaches ClickAspect's around
 * advice, and closeDialog holds the body.
 */
public class CloseClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryShareBottomFuncDialog dialog;

    static {
        // Built once at class load, so it is ready before the first click.
        initStaticParts();
    }

    public CloseClickListener(DiaryShareBottomFuncDialog dialog){
        this.dialog = dialog;
    }

    // Describes the onClick execution join point handed to the click aspect
    public static void initStaticParts() {
        Factory factory = new Factory("DiaryShareBottomFuncDialog.java", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DiaryShareBottomFuncDialog$1", "android.view.View", "v",
                        "", "void"), 154);
    }

    /**
     * Dismisses the panel without notifying the share listener.
     */
    public static final void closeDialog(CloseClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    // The click body runs through the click aspect's around advice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The order this, v, joinPoint matches closeDialog's parameter list.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so any throwable, checked or not, propagates unwrapped.
        throw (T) thrown;
    }
}
