/*
 * Handles clicks on the "other" layout in the same way as ExamClickListener: each click goes to
 * the AspectJ AspectManager aroundClick advice as an OtherClickClosure that wraps the listener,
 * the view and a join point. The click's effect is in handleOtherClick, which marks selection 2 on
 * the activity, refreshes its backgrounds and starts CreateLearnTargetActivity.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import closure.OtherClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class OtherClickListener implements View.OnClickListener {
    public final ChooseLearnTargetActivity activity;

    public OtherClickListener(ChooseLearnTargetActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once by the static initializer and shared by all instances; it describes the onClick
     * execution for every join point made in onClick.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory pointFactory = new Factory("ChooseLearnTargetActivity.java", OtherClickListener.class);
        onClickStaticPart = pointFactory.makeSJP("method-execution", pointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.ChooseLearnTargetActivity$3", "android.view.View", "v", "", "void"), 68);
    }
    @Override
    public void onClick(View v) {
        try {
            // A new join point is built for each click, with this listener as both the this and
            // target objects and the view as the argument.
            JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] closureArgs = {this, v, clickJoinPoint};
            aspect.aroundClick(new OtherClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice are rethrown unchanged without being wrapped, so onClick
            // does not have to declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked throwables from the woven advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void handleOtherClick(OtherClickListener listener, View view, JoinPoint joinPoint) {
        // Any value other than 1 highlights the other layout; setting it before the refresh lets
        // updateSelectionBackground see the change against lastSelected.
        ChooseLearnTargetActivity.setSelectedTarget(listener.activity, 2);
        ChooseLearnTargetActivity.refreshSelection(listener.activity);
        Intent intent = new Intent(listener.activity, CreateLearnTargetActivity.class);
        listener.activity.startActivity(intent);
    }
}
