/*
 * Handles the click that reveals the share overlay on LearnStatisticsFragment. The static
 * initializer builds an AspectJ static part once. onClick turns that part into a join point and
 * packs it with the listener and the view into a state array for a
 * LearnStatisticsFragmentShowChartAction. handleShowChart makes the QR view and share layout
 * visible, then posts a LearnStatisticsShowChartRunnable that captures the scroll view on a later
 * UI pass.
 */
package com.sy.westudy.learntime;

import android.view.View;

import action.LearnStatisticsFragmentShowChartAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler that opens the share overlay and schedules a capture of its contents.
 */
public class LearnStatisticsShowChartClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and set once by initJoinPoints from the static block. onClick
     * passes it to Factory.makeJP, so it must be non-null before the first click.
     */
    public static JoinPoint.StaticPart joinPointPart;
    /**
     * Fragment whose share views handleShowChart toggles; the posted runnable reads it back
     * through this field.
     */
    public final LearnStatisticsFragment fragment;

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsShowChartClickListener.class);
        // Records the method-execution signature of onClick(View v) returning void. The trailing
        // int is the line number AspectJ reports in the join point's source location.
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$2", "android.view.View", "v", "", "void"), 264);
    }

    /**
     * Both views are made visible first. The capture is posted to the scroll view, so it runs
     * later on the UI thread rather than within this click.
     */
    public static final void handleShowChart(LearnStatisticsShowChartClickListener clickListener, View view, JoinPoint joinPoint) {
        LearnStatisticsFragment.getShareQrView(clickListener.fragment).setVisibility(View.VISIBLE);
        LearnStatisticsFragment.getShareLayout(clickListener.fragment).setVisibility(View.VISIBLE);
        // Each click posts its own runnable, so repeated clicks capture the view again.
        LearnStatisticsFragment.getSharePicScroll(clickListener.fragment).post(new LearnStatisticsShowChartRunnable(clickListener));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleShowChart via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            // The array order (listener, view, join point) matches handleShowChart's parameters.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentShowChartAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so this throw only gives the catch block an exit; the
            // original throwable propagates.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is erased, so the cast never fails and the throwable leaves unwrapped.
        throw (T) throwable;
    }

    static {
        initJoinPoints();
    }

    /**
     * handleShowChart and the runnable dereference this fragment without a check, so it must not
     * be null.
     */
    public LearnStatisticsShowChartClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
