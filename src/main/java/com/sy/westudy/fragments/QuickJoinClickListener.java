/*
 * Handles a click on the quick-join button by wrapping it in a closure with a join point and
 * handing it to AspectManager.aroundClick. The static part for the join point is prepared once
 * when the class loads. handleClick holds the work of the click: an analytics event, then the
 * fragment's quickJoin.
 */
package com.sy.westudy.fragments;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class QuickJoinClickListener implements View.OnClickListener {
    public final LearnCircleLiveFragment fragment;

    public QuickJoinClickListener(LearnCircleLiveFragment fragment) {
        this.fragment = fragment;
    }

    public static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectManager.aroundClick(new QuickJoinClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw is never reached; it only satisfies Java's
            // rules for how a method may end.
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(QuickJoinClickListener listener, View v, JoinPoint joinPoint) {

        MobclickAgent.onEvent(listener.fragment.getActivity(), "TAB_LIVE_QUICKJOIN");
        listener.fragment.quickJoin();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("LearnCircleLiveFragment.java", QuickJoinClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.fragments.LearnCircleLiveFragment$5", "android.view.View", "v", "", "void"), 235);
    }

    // 不声明受检异常地重新抛出切面抛出的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked and erased, so any Throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }

}
