/*
 * onClick follows the same path as the other statistics listeners: a join point made from the
 * static part, an action holding listener, view and join point, and a call to
 * AspectManager.aroundClick.
 */
package com.sy.westudy.learntime;

import android.view.View;

import action.LearnStatisticsFragmentNoopAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Listener whose handler does nothing. A click still goes through AspectManager.aroundClick, so
 * the advice runs even though no fragment state changes.
 */
public class LearnStatisticsNoopClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointPart;
    /**
     * The fragment is stored but is never read in this class.
     */
    public final LearnStatisticsFragment fragment;

    /**
     * Records onClick's signature, one View parameter and a void return, in joinPointPart; the
     * static initializer calls it so the field is set before any click.
     */
    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsNoopClickListener.class);
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$8", "android.view.View", "v", "", "void"), 344);
    }

    /**
     * The body is empty: reaching it changes nothing, and all three parameters go unused.
     */
    public static final void handleNoop(LearnStatisticsNoopClickListener clickListener, View view, JoinPoint joinPoint) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleNoop via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            // makeJP runs anew per click, so each advice call sees its own join point bound to
            // this view.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentNoopAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws reaches the caller with its own type, unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Unchecked, erased cast: no wrapping occurs.
        throw (T) throwable;
    }

    static {
        initJoinPoints();
    }

    public LearnStatisticsNoopClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
