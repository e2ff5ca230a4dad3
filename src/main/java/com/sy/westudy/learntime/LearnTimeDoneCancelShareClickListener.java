/*
 * Handles the cancel button of LearnTimeDoneShareActivity's share dialog. onClick wraps the
 * listener, the view and an AspectJ join point in a CancelShareClickClosure and passes it to
 * AspectManager.getInstance().invoke. This differs from the statistics listeners, which use
 * aspectOf().aroundClick. cancelClickBody holds the steps, and every field it changes is a public
 * view on the activity.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.CancelShareClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Returns the share panel to its first state, reversing ShareClickListener step for step. If
 * either listener changes, the other must change with it.
 */
public class LearnTimeDoneCancelShareClickListener implements View.OnClickListener {
    /**
     * The "= null" initializer sits before the static block, so initStaticPart's assignment comes
     * after it and survives. Moving this declaration below the block would reset it to null.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    /**
     * Activity whose share views are toggled; held for the listener's lifetime.
     */
    public final LearnTimeDoneShareActivity activity;

    static {
        // Runs once at class load, so clickStaticPart exists before the first click needs it.
        initStaticPart();
    }

    public LearnTimeDoneCancelShareClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneCancelShareClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$11", "android.view.View", "v",
                        "", "void"), 325);
    }

    public static final void cancelClickBody(LearnTimeDoneCancelShareClickListener listener, View view, JoinPoint joinPoint) {
        //go back to previous share page share_func and hide ui/dialog

        listener.activity.shareFuncView.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the QR view gives its layout space back to the
        // share-function view.
        listener.activity.shareQrView.setVisibility(View.GONE);
        // Animates back from the 0.8 scale that ShareClickListener applied.
        listener.activity.savePicButton.animate().scaleX(1.0f).scaleY(1.0f).start();
        // start() above returns at once, so the dialog is hidden while the scale animation is
        // still running.
        listener.activity.shareDialogView.setVisibility(View.GONE);
    }

    // the click is routed through the aspect, which runs cancelClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is recorded as both the executing object and the target; v is the
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The index order (listener, view, join point) is the order of cancelClickBody's
            // parameters.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new CancelShareClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw only gives the catch block an exit.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets onClick rethrow checked throwables unchanged; the erased cast to T means nothing is
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
