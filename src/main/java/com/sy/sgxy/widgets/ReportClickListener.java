/*
 * Handles taps on the share sheet's report button by building an AspectJ join point for the click
 * and passing it, wrapped in a ReportClickClosure, to AspectManager's aroundClick advice. The
 * static part describing onClick is created once at class load and shared by every click.
 * handleReportClick holds the click's effect: it dismisses the sheet, then calls onReportClick if
 * a listener is set.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aop.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportClickListener implements View.OnClickListener {
    public final LiveReportShareDialog dialog;

    public ReportClickListener(LiveReportShareDialog dialog) {
        this.dialog = dialog;
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPointStaticPart();
    }

    public static void initJoinPointStaticPart() {
        Factory factory = new Factory(
                "LiveReportShareDialog.java", ReportClickListener        .class
        );

        joinPointStaticPart = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.LiveReportShareDialog$1", "android.view.View", "v", "", "void"), 51);
    }

    /**
     * Dismisses before calling the listener. The listener is read through the dialog's static
     * accessor, so a null listener is simply skipped.
     */
    public static final void handleReportClick(ReportClickListener this_, View v, JoinPoint joinPoint) {
        this_.dialog.dismiss();
        if (LiveReportShareDialog.getListener(this_.dialog) != null) {
            LiveReportShareDialog.getListener(this_.dialog)
                    .onReportClick();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(        joinPointStaticPart, this, this, v);

            // The click is routed through the aspect's around advice
            AspectManager.aspectOf()
                    .aroundClick(new ReportClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or unchecked, propagates unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
