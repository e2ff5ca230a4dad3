/*
 * Handles taps on the learning-duration row of SetDakaTargetActivity by showing a
 * DakaGroupSetTargetDialog with target type 1, whose choice goes to a LearnDurationCallback.
 * onClick builds an AspectJ join point from the static part made when the class loads. It passes
 * that join point, this listener and the view to AspectManager.aroundOnClick inside a closure.
 * handleClick holds the dialog step and takes the same three values in that order.
 */
package com.sy.westudy.group.activity;

import handler.SetDakaTargetDurationClosure;

import android.view.View;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class LearnDurationClickListener implements View.OnClickListener {

    public final SetDakaTargetActivity activity;

    public LearnDurationClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("SetDakaTargetActivity.java", LearnDurationClickListener.class);
        // Describes the execution of a public void onClick(View v); it is built once and shared by
        // every click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$5", "android.view.View", "v", "", "void"), 137);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectManager.aroundOnClick(new SetDakaTargetDurationClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(LearnDurationClickListener learnDurationClickListener, View v,
                                                             JoinPoint joinPoint) {
        DakaGroupSetTargetDialog dakaGroupSetTargetDialog = new DakaGroupSetTargetDialog();
        // Type 1 is the hours target; UndoDaysClickListener uses type 2 for days.
        dakaGroupSetTargetDialog.setTargetType(1);
        // The callback keeps this listener so it can reach the activity and write the chosen hours
        // back.
        dakaGroupSetTargetDialog.setListener(new LearnDurationCallback(learnDurationClickListener));
        dakaGroupSetTargetDialog.show(learnDurationClickListener.activity.getSupportFragmentManager(), "DakaGroupSetTargetDialog");
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The erased cast rethrows the original throwable unchanged. The RuntimeException return
        // type exists only so callers can write throw rethrow(...).
        throw (T) throwable;
    }


    public static JoinPoint.StaticPart onClickStaticPart;


    static {
        // Runs at class load, so onClickStaticPart is ready before the first click.
        initJoinPoints();
    }
}
