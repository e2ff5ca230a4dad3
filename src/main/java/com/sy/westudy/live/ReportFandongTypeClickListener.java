/*
 * Selects one report-type tag in ReportActivity. onClick turns each click into a join point built
 * from the static part set at class load, packs it with the listener and view into a
 * ReportFandongTypeClickClosure and passes that to AspectManager's aroundJoinPoint. When the body
 * runs, it writes the activity's nowTv, nowType and lastTv and calls changeCheckState with the old
 * and new tag.
 */
package com.sy.westudy.live;

import android.view.View;
import android.widget.TextView;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the tag that sets nowType 1. Its body runs through AspectManager's around
 * advice, not directly.
 */
class ReportFandongTypeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    public final ReportActivity activity;

    static {
        // Runs once at class load, so joinPointStaticPart is set before any click.
        initJoinPoints();
    }

    public ReportFandongTypeClickListener(ReportActivity reportActivity){
        this.activity = reportActivity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportActivity.java", ReportFandongTypeClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ReportActivity$1", "android.view.View", "v", "", "void"), 143);
    }

    /**
     * Records this tag, sets nowType 1, swaps the backgrounds, and then makes it lastTv so the
     * next tag click resets it. The cast holds because this listener is set only on a TextView.
     */
    public static final void onClickBody(ReportFandongTypeClickListener listener, View view, JoinPoint joinPoint) {
        // The cast throws ClassCastException if view is not a TextView.
        listener.activity.nowTv = (TextView) view;
        listener.activity.nowType = 1;
        //切换状态
        listener.activity.changeCheckState(listener.activity.lastTv,listener.activity.nowTv);
        // Clicking the same tag twice passes it as both old and new to changeCheckState on the
        // second click.
        listener.activity.lastTv = listener.activity.nowTv;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The order listener, view, join point must match the casts in
            // ReportFandongTypeClickClosure.run.
            Object[] args = new Object[]{this, view, joinPoint};
            // The body runs only if the around advice proceeds with this closure.
            aspectManager.aroundJoinPoint(new ReportFandongTypeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Declared to return RuntimeException so callers can write "throw rethrow(...)" and the
        // compiler sees the method end.
        throw (T) throwable;
    }

}
