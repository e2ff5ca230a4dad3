/*
 * Click listener for the stop button, routed through AspectManager.aroundClick inside a
 * LearnTimeDetailStopTimeAction like the other listeners. onClickAdvice takes the same listener,
 * view and join point. It turns clicks away with a toast when no session is live, ends a count-up
 * session straight away, and asks first in countdown mode.
 */
package com.sy.westudy.learntime;

import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import app.learn.action.LearnTimeDetailStopTimeAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class StopTimeClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every JoinPoint this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final LearnTimeDetailActivity activity;

    static {
        initJoinPoint();
    }

    public StopTimeClickListener(LearnTimeDetailActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnTimeDetailActivity.java", StopTimeClickListener.class);
        onClickStaticPart = factory.makeSJP( "method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.learntime.LearnTimeDetailActivity$5", "android.view.View", "v", "", "void"), 411);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, v, point};
            manager.aroundClick(new LearnTimeDetailStopTimeAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickAdvice(StopTimeClickListener listener, View view, JoinPoint point) {
        // running is false before the server reports a live session and after a reset, so a stop
        // in either state only shows the toast.
        if (!listener.activity.running) {
            Toast.makeText(MainApplication.getInstance(), "当前还未开始专注哦~", Toast.LENGTH_LONG).show();
            return;
        }

        // Count-up ends at once with a type 1 record. Countdown opens the notice dialog, which
        // either confirms the session as done or gives it up. Any other mode value does nothing.
        if (listener.activity.mode == 1) {
            listener.activity.requestStudyRecord(1, listener.activity.contentId);
        } else if (listener.activity.mode == 2) {
            listener.activity.showNoticeDialog();
        }
    }

    // Rethrows any throwable from the aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
