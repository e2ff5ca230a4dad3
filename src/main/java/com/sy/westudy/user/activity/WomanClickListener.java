/*
 * Handles taps on the woman image in step two. The click is handed to AspectManager along with a
 * join point and a closure that wraps this listener. The click body records choice 1 on the
 * activity and asks it to submit if that differs from the saved choice. The static part of the
 * join point is built once, when the class loads.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectManager;

import closure.WomanClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class WomanClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * The step-two activity whose selectedSex this listener sets.
     */
    public final InfoEditStep2Activity activity;

    static {
        initStaticParts();
    }

    public WomanClickListener(InfoEditStep2Activity activity) {
        this.activity = activity;
    }

    // Prepares the static join point that the click aspect receives.
    public static void initStaticParts() {
        Factory factory = new Factory("InfoEditStep2Activity.java", WomanClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.InfoEditStep2Activity$2", "android.view.View", "v",
                        "", "void"), 64);
    }

    // Runs the click through the aspect, which then calls onClickBody.
    @Override
    public void onClick(View v) {
        try {
            // A new join point is made for each click. It carries this listener as this and
            // target, and the view as its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new WomanClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(WomanClickListener listener, View v , JoinPoint joinPoint) {
        // 1 is the woman choice, which submitSexIfChanged sends to the server unchanged as 1.
        // Setting it before the trigger is what makes the submit see this tap.
        InfoEditStep2Activity.setSelectedSex(listener.activity , 1);
        InfoEditStep2Activity.triggerSexSubmit(listener.activity);
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass out of
        // onClick without being declared.
        throw (T) thrown;
    }
}
