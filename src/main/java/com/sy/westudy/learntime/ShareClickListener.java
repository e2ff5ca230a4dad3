/*
 * Listens for taps on the share button of the learning-done screen and hands each one to
 * AspectManager.aroundClick in a closure together with an AspectJ join point. initJoinPoint runs
 * once from the static block and builds the method-execution static part. onClick combines that
 * static part with this listener and the tapped view through Factory.makeJP.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ShareClickListener implements View.OnClickListener {

    public final LearnDoneShareActivity activity;

    public ShareClickListener(LearnDoneShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundClick(new ShareClickListenerClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, is rethrown as it is rather than
            // wrapped, so the caller of onClick receives the original type.
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoint() {
        Factory joinPointFactory =
                new Factory("LearnDoneShareActivity.java", ShareClickListener.class);
        // onClickStaticPart must stay without an initializer at its declaration; otherwise it would
        // overwrite this value after the static block.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnDoneShareActivity$4", "android.view.View", "v", "", "void"),
                186);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    public static final void handleShareClick(ShareClickListener shareClickListener, View view, JoinPoint joinPoint) {
    }
}
