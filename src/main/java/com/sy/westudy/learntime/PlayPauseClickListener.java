/*
 * Click listener for the picture-style play/pause button, routed through AspectManager.aroundClick
 * inside a LearnTimeDetailPlayPauseAction like the other listeners. onClickAdvice takes the same
 * listener, view and join point. From the activity's running and paused flags it picks one of
 * three server requests, and the activity changes local state only when that request succeeds.
 */
package com.sy.westudy.learntime;

import android.view.View;

import app.learn.action.LearnTimeDetailPlayPauseAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class PlayPauseClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every JoinPoint this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final LearnTimeDetailActivity activity;

    static {
        initJoinPoint();
    }

    public PlayPauseClickListener(LearnTimeDetailActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnTimeDetailActivity.java", PlayPauseClickListener.class);
        onClickStaticPart = factory.makeSJP( "method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.learntime.LearnTimeDetailActivity$4", "android.view.View", "v", "", "void"), 395);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, v, point};
            manager.aroundClick(new LearnTimeDetailPlayPauseAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickAdvice(PlayPauseClickListener listener, View view, JoinPoint point) {
        // Idle goes through the live-room check before a resume, paused sends the type 14 continue
        // record, and running sends the type 13 request that ends in pauseTiming. Unlike the
        // old-style button, this leaves CountDownService to startTiming and pauseTiming.
        if (!listener.activity.running) {
            listener.activity.requestLiveStatus(listener.activity.userId);
        } else if (listener.activity.paused) {
            listener.activity.requestStudyRecord(14, listener.activity.contentId);
        } else {
            listener.activity.requestStartLearnTime();
        }
    }

    // Rethrows any throwable from the aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
