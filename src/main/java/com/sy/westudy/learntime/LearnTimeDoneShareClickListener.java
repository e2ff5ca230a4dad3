/*
 * Handles the share button of LearnTimeDoneShareActivity. onClick passes a
 * LearnTimeDoneShareActivityShareClickListenerClosure holding the listener, view and join point to
 * AspectManager.invoke, and the closure's run calls shareClickBody. shareClickBody only flips
 * visibility on shareFuncView, shareQrView and shareDialogView and starts a scale animation on
 * savePicButton. Nothing is captured or saved here.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens the share dialog.
 */
public class LearnTimeDoneShareClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's value is kept.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    /**
     * Activity whose public view fields shareClickBody changes.
     */
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneShareClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneShareClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$4", "android.view.View", "v",
                        "", "void"), 227);
    }

    /**
     * Switches to the share layout. CancelShareClickListener undoes each of these steps, so the
     * two must change together.
     */
    public static final void shareClickBody(LearnTimeDoneShareClickListener listener, View view, JoinPoint joinPoint) {
        // GONE removes the function row from layout so the QR view takes its place.
        listener.activity.shareFuncView.setVisibility(View.GONE);
        listener.activity.shareQrView.setVisibility(View.VISIBLE);
        // Shrinks the picture to 80% while the dialog is shown.
        listener.activity.savePicButton.animate().scaleX(0.8f).scaleY(0.8f).start();
        // start() returns immediately, so the dialog appears while the shrink is still animating.
        listener.activity.shareDialogView.setVisibility(View.VISIBLE);
    }

    // the click is routed through the aspect, which runs shareClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target; v is the recorded
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The order (listener, view, join point) must match the closure's casts.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new LearnTimeDoneShareActivityShareClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect leaves onClick as is.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked throwables from onClick unchanged; the cast to T is unchecked and erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
