/*
 * Runs on a click routed through AspectManager.aroundClick: onClick packages the listener, the
 * view and a fresh join point into an action object, and the advice decides when handleClearImage
 * runs. The handler undoes the fragment's share state through its static accessors, touching the
 * bitmap, the saved path and three views.
 */
package com.sy.westudy.learntime;

import android.view.View;

import action.LearnStatisticsFragmentClearImageAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Discards the captured share image and hides the share overlay, reversing what the show-chart
 * click sets up.
 */
public class LearnStatisticsClearImageClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointPart;
    public final LearnStatisticsFragment fragment;

    /**
     * Called from the static initializer, so joinPointPart exists before the first click; the
     * signature it records takes one View and returns void.
     */
    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsClearImageClickListener.class);
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$9", "android.view.View", "v", "", "void"), 351);
    }

    public static final void handleClearImage(LearnStatisticsClearImageClickListener clickListener, View view, JoinPoint joinPoint) {
        // A captured share bitmap must exist. It is recycled before every reference to it is
        // dropped, and the image view is cleared within the same call.
        LearnStatisticsFragment.getShareBitmap(clickListener.fragment).recycle();
        // Dropping the field right after recycling leaves no reference through it to an unusable
        // bitmap.
        LearnStatisticsFragment.setShareBitmap(clickListener.fragment, null);
        // A null path makes the next save, share or export click start a fresh save.
        LearnStatisticsFragment.setSavedImagePath(clickListener.fragment, null);
        LearnStatisticsFragment.getSharePicView(clickListener.fragment).setImageBitmap(null);
        // GONE frees the layout's space as well as hiding it.
        LearnStatisticsFragment.getShareLayout(clickListener.fragment).setVisibility(View.GONE);
        LearnStatisticsFragment.getShareQrView(clickListener.fragment).setVisibility(View.GONE);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleClearImage via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            // Packed as listener, view, join point; makeJP takes this as both the executing object
            // and the target, with the view as the only argument.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentClearImageAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice escape unwrapped, keeping its original
            // type.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        initJoinPoints();
    }

    public LearnStatisticsClearImageClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
