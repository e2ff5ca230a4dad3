/*
 * Handles taps on the group-name row of SetDakaTargetActivity by opening InputDakaGroupActivity in
 * name mode (type 1) for a result under request code 32. onClick builds an AspectJ join point from
 * the static part created at class load. It hands this listener, the view and the join point to
 * AspectManager.aroundOnClick wrapped in a closure. handleClick holds the navigation step and
 * takes those values in the same order.
 */
package com.sy.westudy.group.activity;

import handler.SetDakaTargetNameClosure;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class NameClickListener implements View.OnClickListener {

    public final SetDakaTargetActivity activity;

    public NameClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("SetDakaTargetActivity.java", NameClickListener.class);
        // The join point signature records a public void onClick with one View parameter named v;
        // one static part serves every click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$2", "android.view.View", "v", "", "void"), 80);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectManager.aroundOnClick(new SetDakaTargetNameClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(NameClickListener nameClickListener, View v,
                                                             JoinPoint joinPoint) {
        Intent intent = new Intent(nameClickListener.activity, InputDakaGroupActivity.class);
        // Type 1 makes the editor a one-line name field. Request code 32 is the one for which
        // onActivityResult reads the "name" extra.
        intent.putExtra("type", 1);
        nameClickListener.activity.startActivityForResult(intent, 32);
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Throws the caught throwable as is; the declared RuntimeException return only lets the
        // caller use throw rethrow(...).
        throw (T) throwable;
    }


    public static JoinPoint.StaticPart onClickStaticPart;


    static {
        // Initialises onClickStaticPart once, when the class loads.
        initJoinPoints();
    }
}
