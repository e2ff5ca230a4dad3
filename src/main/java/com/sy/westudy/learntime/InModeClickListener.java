/*
 * Click listener for the in-mode toggle view, routed through AspectManager.aroundClick inside a
 * LearnTimeDetailInModeAction like the other listeners. onClickAdvice takes the same listener,
 * view and join point, and flips the activity's inMode flag. It then sets the toggle's background,
 * arms or cancels the delayed toolbar hide, and reports the new flag to the server. The hide
 * itself is done by the activity's hideRunnable on hideHandler, which this class schedules or
 * removes.
 */
package com.sy.westudy.learntime;

import android.view.View;

import com.sy.sgxy.R;

import app.learn.action.LearnTimeDetailInModeAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class InModeClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every JoinPoint this listener creates.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final LearnTimeDetailActivity activity;

    static {
        initJoinPoint();
    }

    public InModeClickListener(LearnTimeDetailActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnTimeDetailActivity.java", InModeClickListener.class);
        onClickStaticPart = factory.makeSJP( "method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.learntime.LearnTimeDetailActivity$7", "android.view.View", "v", "", "void"), 436);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, v, point};
            manager.aroundClick(new LearnTimeDetailInModeAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickAdvice(InModeClickListener listener, View view, JoinPoint point) {
        // The toggle happens before anything else, so every later branch reads the new value.
        listener.activity.inMode = !listener.activity.inMode;
        if (listener.activity.inMode) {
            listener.activity.inModeView.setBackgroundResource(R.drawable.time_style_inmode_bg);
            // The hide is scheduled only while a session runs unpaused, the same condition
            // hideRunnable checks when it fires. Removing it first keeps a single pending hide, so
            // repeated taps restart the 3000 ms delay instead of queuing several hides.
            if (listener.activity.running && !listener.activity.paused) {
                listener.activity.hideHandler.removeCallbacks(listener.activity.hideRunnable);
                listener.activity.hideHandler.postDelayed(listener.activity.hideRunnable, 3000);
            }
        } else {
            // Leaving in-mode picks the background that matches the current style and drops any
            // pending hide.
            listener.activity.inModeView.setBackgroundResource(listener.activity.newStyle ? R.drawable.time_style_new_bg : R.drawable.time_style_old_bg);
            listener.activity.hideHandler.removeCallbacks(listener.activity.hideRunnable);
        }
        // With a null url and copy, JSONObject.put drops those keys, so this body carries only the
        // steep flag and the content id.
        listener.activity.requestSaveBackground(null, null, listener.activity.inMode);
    }

    // Rethrows any throwable from the aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
