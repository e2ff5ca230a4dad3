/*
 * Routes clicks on the room recycler view through the AspectJ runtime. Each click builds a join
 * point from a static part prepared once when the class loads, then hands a closure to
 * AspectManager, which decides what runs.
 */
package com.sy.westudy.fragments;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class RoomClickListener implements View.OnClickListener {
    public final LiveFragment liveFragment;
    public static /* synthetic */ JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    public RoomClickListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(RoomClickListener.onClickStaticPart, this, this, view);
            // The closure receives this listener, the view and the join point; 69648 is passed
            // unchanged to linkClosureAndJoinPoint.
            AspectManager.getInstance().invoke(new RoomClickListenerClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the aspect chain, checked exceptions included, is rethrown
            // without wrapping.
            throw rethrow(throwable);
        }
    }

    // 原点击方法体，为空
    public static final void onClickAdvice(RoomClickListener listener, View view, JoinPoint joinPoint) {
    }

    /**
     * Runs once from the static block; onClick depends on onClickStaticPart being set here.
     */
    public static /* synthetic */ void initJoinPoints() {
        Factory factory = new Factory("LiveFragment.java", RoomClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.fragments.LiveFragment$1", "android.view.View", "view", "", "void"), 192);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable escape without a throws clause; the method never
        // returns, and its return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
