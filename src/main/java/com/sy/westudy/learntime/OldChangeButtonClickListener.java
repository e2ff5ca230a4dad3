package com.sy.westudy.learntime;

import android.view.View;

import app.learn.action.LearnTimeDetailQAction;

import wa.a_2;

import za.b_2;

import aspect.AspectManager;

/**
 * Old-layout play/pause button. The click goes to AspectManager.aroundClick wrapped in an action
 * object. onClickAdvice holds this button's behavior.
 */
public class OldChangeButtonClickListener implements View.OnClickListener {

    public static a_2.a_3 joinPoint = null;
    public final LearnTimeDetailActivity activity;

    static {
        initJoinPoint();
    }

    public OldChangeButtonClickListener(LearnTimeDetailActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {

        b_2 factory = new b_2("LearnTimeDetailActivity.java", OldChangeButtonClickListener.class);
        joinPoint = factory.e( "method-execution", factory.d("1", "onClick",
                "com.sy.westudy.learntime.LearnTimeDetailActivity$3", "android.view.View", "v", "", "void"), 341);
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 point = b_2.b(joinPoint, this, this, view);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, view, point};
            manager.aroundClick(new LearnTimeDetailQAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickAdvice(OldChangeButtonClickListener listener, View view, a_2 point) {
        // Idle: check the live room, then resume. Paused: send type 14. Running: send type 13 to
        // pause. In mode 2 the service is resumed or stopped right away, before the server
        // replies.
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
