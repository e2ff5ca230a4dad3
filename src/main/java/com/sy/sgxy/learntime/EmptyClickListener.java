/*
 * Click listener whose click still travels through ClickAspect.aroundClick like the others in this
 * package. Its onClickBody has no statements, so the click changes no state of its own.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import aspect.ClickAspect;

import closure.EmptyClickClosure;

import lang.JoinPoint;

import reflect.Factory;

/**
 * 空操作点击监听器
 */
public class EmptyClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    static {
        // Filled once at class load, before any onClick reads onClickStaticPart.
        initStaticPart();
    }

    public EmptyClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", EmptyClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$8", "android.view.View", "v", "",
                "void"), 333);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is both this and target, and the view is the only argument. The closure
            // receives them with the join point, in onClickBody's parameter order.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect.aspectOf().aroundClick(
                    new EmptyClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws, checked or unchecked, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(EmptyClickListener fragmentC, View fragmentV, JoinPoint fragmentJ) {
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
