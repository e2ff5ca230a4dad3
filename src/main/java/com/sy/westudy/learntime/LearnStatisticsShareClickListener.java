/*
 * After passing through AspectManager.aroundClick, handleShareClick checks the fragment's saved
 * image path. With a file already saved it shares it to QQ with the fragment's share listener as
 * callback; without one it records a pending QQ share and starts a save, so the share does not
 * happen on this click. The saved path, pending flag and share listener all belong to the fragment
 * and are reached through its static accessors.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import app.util.QqShareUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

import action.LearnStatisticsFragmentShareAction;

/**
 * Click handler that shares the saved statistics image through QqShareUtil.shareLocalImageToQq.
 */
public class LearnStatisticsShareClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointPart;
    public final LearnStatisticsFragment fragment;

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsShareClickListener.class);
        // Built once at class load; every click reuses this static part.
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$6", "android.view.View", "v", "", "void"), 317);
    }

    /**
     * A null or empty saved path means no image file exists yet. This click then only sets the
     * QQ-pending flag, starts a save and returns, sharing nothing itself.
     */
    public static final void handleShareClick(LearnStatisticsShareClickListener clickListener, View view, JoinPoint joinPoint) {
        // isEmpty lumps null with an empty path, and the clear-image listener sets the path to
        // null, so after clearing the next click saves again.
        if (TextUtils.isEmpty(LearnStatisticsFragment.getSavedImagePath(clickListener.fragment))) {
            // The flag is set before the save is triggered, so it is already in place whatever
            // triggerSaveImage does with it.
            LearnStatisticsFragment.setQqSharePending(clickListener.fragment, true);
            LearnStatisticsFragment.triggerSaveImage(clickListener.fragment);
            // The early return keeps the share call from running with an empty path.
            return;
        }
        // The fragment's share listener is passed as the callback for this share.
        QqShareUtil.shareLocalImageToQq(clickListener.fragment.getActivity(), LearnStatisticsFragment.getSavedImagePath(clickListener.fragment), LearnStatisticsFragment.getShareListener(clickListener.fragment));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleShareClick via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            // Listener, view, join point, in this order; only the join point is created per click.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentShareAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The advice's Throwable escapes unwrapped through rethrow.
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

    public LearnStatisticsShareClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
