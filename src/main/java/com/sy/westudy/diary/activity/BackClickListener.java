/*
 * Click listener for the topic screen's back button. Like the follow button, onClick wraps the
 * click in an AspectJ join point and hands it, with this listener and the view, to AspectManager's
 * around advice through a BackClickListenerClosure. onBackClick takes those same three values and
 * closes the activity.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.runtime.reflect.Factory;

public class BackClickListener implements View.OnClickListener {
    public final DiaryTopicActivity activity;

    public BackClickListener(DiaryTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundJoinPoint(new BackClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow throws by itself; its return type only lets this line read as a throw, so
            // checked throwables from the advice pass through unwrapped.
            throw rethrow(throwable);
        }
    }

    public static final void onBackClick(BackClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
       listener.activity.finish();
    }

    public static org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        Factory joinPointFactory = new Factory("DiaryTopicActivity.java", BackClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryTopicActivity$5", "android.view.View", "v", "", "void"), 216);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
