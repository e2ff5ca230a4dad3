/*
 * Handles taps on the days row of SetDakaTargetActivity by showing a DakaGroupSetTargetDialog with
 * target type 2, whose choice goes to an UndoDaysCallback. onClick builds an AspectJ join point
 * from the static part made at class load. It passes that join point, this listener and the view
 * to AspectManager.aroundOnClick inside a closure. handleClick holds the dialog step and takes
 * those values in the same order.
 */
package com.sy.westudy.group.activity;

import handler.SetDakaTargetUndoDaysClosure;

import android.view.View;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class UndoDaysClickListener implements View.OnClickListener {

    public final SetDakaTargetActivity activity;

    public UndoDaysClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("SetDakaTargetActivity.java", UndoDaysClickListener.class);
        // Describes the execution of a public void onClick(View v), created once and reused for
        // every click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$6", "android.view.View", "v", "", "void"), 152);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectManager.aroundOnClick(new SetDakaTargetUndoDaysClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(UndoDaysClickListener undoDaysClickListener, View v,
                                                             JoinPoint joinPoint) {
        DakaGroupSetTargetDialog dakaGroupSetTargetDialog = new DakaGroupSetTargetDialog();
        // Type 2 is the days target, unlike the type 1 hours dialog.
        dakaGroupSetTargetDialog.setTargetType(2);
        // The callback keeps this listener so it can reach the activity and store the chosen days.
        dakaGroupSetTargetDialog.setListener(new UndoDaysCallback(undoDaysClickListener));
        dakaGroupSetTargetDialog.show(undoDaysClickListener.activity.getSupportFragmentManager(), "DakaGroupSetTargetDialog");
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The erased cast rethrows the caught throwable unchanged, and the return type only
        // satisfies throw rethrow(...).
        throw (T) throwable;
    }


    public static JoinPoint.StaticPart onClickStaticPart;


    static {
        // Sets onClickStaticPart when the class loads, before any click can reach onClick.
        initJoinPoints();
    }
}
