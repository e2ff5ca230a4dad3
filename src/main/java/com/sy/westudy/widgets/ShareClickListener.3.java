package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler for the share button. onClick passes the click to the aspect's around advice, and
 * handleShareClick holds the actual behaviour.
 */
public class ShareClickListener implements View.OnClickListener {

    // Static part of the onClick join point, passed to the click aspect
    public static JoinPoint.StaticPart joinPoint = null;


    static {
        initJoinPoints();
    }

    /**
     * Runs once, from the static initializer. The signature names onClick of
     * LiveReportShareDialog$2 as the join point the aspect receives.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("LiveReportShareDialog.java",
                ShareClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.widgets.LiveReportShareDialog$2", "android.view.View", "v", "", "void")
                , 84);

    }

    public final LiveReportShareDialog dialog;

    public ShareClickListener(LiveReportShareDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        try {
            // The listener itself is passed as both the this object and the target.
            JoinPoint joinPoint1 = Factory.makeJP(ShareClickListener.joinPoint,this,this,v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Arguments are ordered this, view, join point, the same order as the parameters of
            // handleShareClick.
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = v;
            args[2] = joinPoint1;
            LiveReportShareDialogSecondClickTask aspectJavaBody = new LiveReportShareDialogSecondClickTask(args);
            aspectManager.aroundOnClick(aspectJavaBody.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Dismisses first, then calls onShareClick only if the dialog has a listener.
     */
    public static final void handleShareClick(ShareClickListener view, View v, JoinPoint proceedingJoinPoint) {
        view.dialog.dismiss();
        if (LiveReportShareDialog.getListener(view.dialog) != null) {
            LiveReportShareDialog.getListener(view.dialog).onShareClick();
        }
    }

    // Rethrows the throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
