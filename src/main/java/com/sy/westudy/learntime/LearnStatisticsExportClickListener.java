/*
 * Clicks go through AspectManager.aroundClick, which receives an action built from the listener,
 * the view and a new join point and from there reaches handleExportClick. The handler shares the
 * fragment's saved image if one exists and otherwise queues the request behind a save. State lives
 * in the fragment and is read through its static accessors, so this listener and its siblings see
 * the same saved path.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import action.LearnStatisticsFragmentExportAction;

import app.util.QqShareUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler that hands the saved statistics image to QqShareUtil.shareImageToQq.
 */
public class LearnStatisticsExportClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointPart;
    public final LearnStatisticsFragment fragment;

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsExportClickListener.class);
        // One static part serves every click; only the join point made in onClick is new each
        // time.
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$7", "android.view.View", "v", "", "void"), 330);
    }

    /**
     * This uses the same gate as the share button. With no saved path it sets the Wx-pending flag,
     * starts a save and returns, and only a non-empty path reaches the share call.
     */
    public static final void handleExportClick(LearnStatisticsExportClickListener clickListener, View view, JoinPoint joinPoint) {
        // TextUtils.isEmpty treats null and empty strings alike, so both send the click down the
        // save branch.
        if (TextUtils.isEmpty(LearnStatisticsFragment.getSavedImagePath(clickListener.fragment))) {
            // The flag is set before the save starts, like the QQ flag in the share listener.
            LearnStatisticsFragment.setWxSharePending(clickListener.fragment, true);
            LearnStatisticsFragment.triggerSaveImage(clickListener.fragment);
        } else {
            // This calls shareImageToQq, not shareLocalImageToQq as the share listener does, with
            // the same path and callback.
            QqShareUtil.shareImageToQq(clickListener.fragment.getActivity(), LearnStatisticsFragment.getSavedImagePath(clickListener.fragment), LearnStatisticsFragment.getShareListener(clickListener.fragment));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleExportClick via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentExportAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice pass through unwrapped via rethrow.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as is; the return type
        // only lets callers write throw rethrow(...).
        throw (T) throwable;
    }

    static {
        // Class loading runs this once, before any instance can be clicked.
        initJoinPoints();
    }

    public LearnStatisticsExportClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
