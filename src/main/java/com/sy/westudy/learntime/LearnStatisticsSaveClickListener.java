/*
 * The click reaches handleSaveClick only through AspectManager.aroundClick, which gets an action
 * holding the listener, the view and a new join point. The handler branches on the fragment's
 * saved image path, which the clear-image listener resets to null, so saving again becomes
 * possible after the image is cleared.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import action.LearnStatisticsFragmentSaveAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler that saves the statistics image once and reports an existing save with a toast.
 */
public class LearnStatisticsSaveClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointPart;
    public final LearnStatisticsFragment fragment;

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsSaveClickListener.class);
        // Records onClick(View) returning void as the static part reused by every click.
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$3", "android.view.View", "v", "", "void"), 281);
    }

    /**
     * Only emptiness is tested: a non-empty path takes the toast branch even if the file behind it
     * is gone.
     */
    public static final void handleSaveClick(LearnStatisticsSaveClickListener clickListener, View view, JoinPoint joinPoint) {
        // A null or empty path starts a save and marks the album toast as pending. Any other path
        // counts as already saved.
        if (TextUtils.isEmpty(LearnStatisticsFragment.getSavedImagePath(clickListener.fragment))) {
            LearnStatisticsFragment.triggerSaveImage(clickListener.fragment);
            // Unlike in the share listeners, this flag is set after triggerSaveImage is called.
            LearnStatisticsFragment.setAlbumToastPending(clickListener.fragment, true);
        } else {
            // The application context is used, so the toast does not depend on the fragment's
            // context.
            Toast.makeText(MainApplication.getInstance(), "您已经保存过了！", Toast.LENGTH_LONG).show();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleSaveClick via the closure
        try {
            AspectManager aspectManager = AspectManager.aspectOf();
            // The array order listener, view, join point is what the action receives; makeJP binds
            // this twice and the view as argument.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentSaveAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow keeps the advice's exception type instead of wrapping it.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The erased cast makes this throw any Throwable unchanged; returning RuntimeException
        // only lets callers write throw rethrow(...).
        throw (T) throwable;
    }

    static {
        initJoinPoints();
    }

    public LearnStatisticsSaveClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
