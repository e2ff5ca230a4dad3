/*
 * Handles taps on the description row of SetDakaTargetActivity by opening InputDakaGroupActivity
 * in description mode (type 2) for a result under request code 33. onClick does not do that step
 * itself. It builds an AspectJ join point from the static part prepared when the class loads, then
 * passes this listener, the view and the join point to AspectManager.aroundOnClick inside a
 * closure. handleClick holds the navigation step and takes those three values in the same order.
 */
package com.sy.westudy.group.activity;

import handler.SetDakaTargetDesClosure;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class DesClickListener implements View.OnClickListener {

    public final SetDakaTargetActivity activity;

    public DesClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("SetDakaTargetActivity.java", DesClickListener.class);
        // The static part describes the execution of a public void onClick taking one View named
        // v. It is built once and reused for every click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$3", "android.view.View", "v", "", "void"), 89);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The array order (listener, view, join point) matches the parameter order of
            // handleClick.
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectManager.aroundOnClick(new SetDakaTargetDesClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(DesClickListener desClickListener, View v,
                                                             JoinPoint joinPoint) {
        Intent intent = new Intent(desClickListener.activity, InputDakaGroupActivity.class);
        // Type 2 selects the description layout in the editor. Request code 33 is the one for
        // which onActivityResult reads the "des" extra.
        intent.putExtra("type", 2);
        desClickListener.activity.startActivityForResult(intent, 33);
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so the caught throwable leaves unchanged, checked
        // or not. The RuntimeException return type only lets callers write throw rethrow(...);
        // nothing is ever returned.
        throw (T) throwable;
    }


    public static JoinPoint.StaticPart onClickStaticPart;


    static {
        // Runs when the class loads, so onClickStaticPart is set before any onClick can use it.
        initJoinPoints();
    }
}
