/*
 * Opens a LiveReportShareDialog on click, by way of AspectManager.aroundClick. onClick wraps this
 * listener, the view and a new join point in an OpenViduReportShareDialogClickClosure and hands
 * the linked join point to the aspect. When the closure runs, onClickBody builds the dialog, gives
 * it an OpenViduReportShareListener holding this listener, and shows it through the activity's
 * support fragment manager. The dialog's actions then reach the activity through that chain.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.widgets.LiveReportShareDialog;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Listener that opens the report/share dialog; the click goes through AspectManager.aroundClick
 * before reaching onClickBody.
 */
class OpenViduReportShareDialogClickListener implements android.view.View.OnClickListener {
    public final OpenViduActivity activity;
    /**
     * Set once by initJoinPoints from the static block and shared by every instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduReportShareDialogClickListener(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduReportShareDialogClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$12", "android.view.View", "v", "", "void"), 806);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint;
            // Made per click, with this listener as both executing object and target and the view
            // as its only argument.
            joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            // Slot order (listener, View, join point) must match the casts in the closure's run.
            aspectManager.aroundClick(new OpenViduReportShareDialogClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from building the join point or from the aspect, including one raised
            // by the body, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(OpenViduReportShareDialogClickListener listener, View v, JoinPoint joinPoint) {
        // Each click builds a new dialog. Its listener keeps this object, which is how it reaches
        // the activity.
        LiveReportShareDialog mDialog = new LiveReportShareDialog();
        // The new listener holds this click listener rather than the activity, so it reads the
        // activity's fields only when an action fires.
        mDialog.setListener(new OpenViduReportShareListener(listener));
        mDialog.show(listener.activity.getSupportFragmentManager(), "LiveReportShareDialog");
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
