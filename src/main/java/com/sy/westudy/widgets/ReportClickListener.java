/*
 * Handles clicks on the report entry of LiveReportShareDialog. onClick wraps each click in an
 * AspectJ join point and passes a closure to AspectManager.aroundOnClick. The static
 * handleReportClick dismisses the dialog and then calls onReportClick if a listener is set. The
 * static join-point part is built once, when the class loads, and every instance shares it.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class ReportClickListener implements View.OnClickListener {


    // Static part of the onClick join point, passed to the click aspect
    public static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Owning dialog; handleReportClick reads its listener through getListener.
     */
    public final LiveReportShareDialog dialog;


    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveReportShareDialog.java",
                ReportClickListener.class);
        onClickStaticPart= factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.widgets.LiveReportShareDialog$1", "android.view.View", "v", "", "void"), 74);

    }
    public ReportClickListener(LiveReportShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint1 = Factory.makeJP(ReportClickListener.onClickStaticPart,this,this,v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The order of args (listener, view, join point) matches the parameters of
            // handleReportClick.
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = v;
            args[2] = joinPoint1;
            LiveReportShareDialogReportClickTask aspectJavaBody = new LiveReportShareDialogReportClickTask(args);
            aspectManager.aroundOnClick(aspectJavaBody.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect pass out of onClick unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void handleReportClick(ReportClickListener wrapper, View v,JoinPoint proceedingJoinPoint) {
        wrapper.dialog.dismiss();
        if (LiveReportShareDialog.getListener(wrapper.dialog) != null) {
            LiveReportShareDialog.getListener(wrapper.dialog).onReportClick();
        }
    }

    // Rethrows the throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
