/*
 * Click listener for the old-style play/pause button, routed through AspectManager.aroundClick
 * inside a LearnTimeDetailOldChangeButtonAction like the other listeners. onClickAdvice takes the
 * same listener, view and join point. It resumes an idle session, continues a paused one, or
 * pauses a running one. In countdown mode it also drives the bound CountDownService directly,
 * without waiting for the server.
 */
package com.sy.westudy.learntime;

import android.view.View;

import app.learn.action.LearnTimeDetailOldChangeButtonAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class OldChangeButtonClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every JoinPoint this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final LearnTimeDetailActivity activity;

    static {
        initJoinPoint();
    }

    public OldChangeButtonClickListener(LearnTimeDetailActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {

        Factory factory = new Factory("LearnTimeDetailActivity.java", OldChangeButtonClickListener.class);
        onClickStaticPart = factory.makeSJP( "method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.learntime.LearnTimeDetailActivity$3", "android.view.View", "v", "", "void"), 341);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, view, point};
            manager.aroundClick(new LearnTimeDetailOldChangeButtonAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickAdvice(OldChangeButtonClickListener listener, View view, JoinPoint point) {
        // Idle: the live-room status is checked first, and a resume follows only when the user is
        // not in a room. Paused: a type 14 record restarts timing once the server replies, but the
        // service is resumed at once. Running: requestStartLearnTime pauses on success, and the
        // service is stopped at once.
        if (!listener.activity.running) {
            listener.activity.requestLiveStatus(listener.activity.userId);
        } else if (listener.activity.paused) {
            listener.activity.requestStudyRecord(14, listener.activity.contentId);
            if (listener.activity.mode == 2 && listener.activity.countDownService != null) {
                listener.activity.countDownService.resumeTimer();
            }
        } else {
            listener.activity.requestStartLearnTime();
            if (listener.activity.mode == 2 && listener.activity.countDownService != null) {
                listener.activity.countDownService.stopTimer();
            }
        }
    }

    // Rethrows any throwable from the aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
