/*
 * Handles clicks on the exam layout. Each click is passed to the AspectJ AspectManager aroundClick
 * advice as an ExamClickClosure that wraps the listener, the view and a join point. The click's
 * effect is in handleExamClick, which marks selection 1 on the activity, refreshes its backgrounds
 * and starts ChooseExamTargetActivity.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import closure.ExamClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class ExamClickListener implements View.OnClickListener {
       public final ChooseLearnTargetActivity activity;

       public ExamClickListener(ChooseLearnTargetActivity activity) {
       this.activity = activity;
       }

       /**
        * Built once by the static initializer and shared by all instances; it describes the
        * onClick execution for every join point created in onClick.
        */
       public static JoinPoint.StaticPart onClickStaticPart;

       static {
       initJoinPoints();
       }

       public static void initJoinPoints() {
       Factory pointFactory = new Factory("ChooseLearnTargetActivity.java", ExamClickListener.class);
       onClickStaticPart = pointFactory.makeSJP("method-execution", pointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.ChooseLearnTargetActivity$2", "android.view.View", "v", "", "void"), 56);
       }
@Override
public void onClick(View v) {
        try {
            // A new join point is built for each click, with this listener as both the this and
            // target objects and the view as the argument.
            JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] closureArgs = {this, v, clickJoinPoint};
            aspect.aroundClick(new ExamClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged as an unchecked throw, so
            // onClick does not have to declare it.
            throw sneakyThrow(throwable);
        }
       }

    // Rethrows checked throwables from the woven advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void handleExamClick(ExamClickListener listener, View view, JoinPoint joinPoint) {
        // The selection is set before the refresh because updateSelectionBackground compares
        // selectedTarget with lastSelected.
        ChooseLearnTargetActivity.setSelectedTarget(listener.activity, 1);
        ChooseLearnTargetActivity.refreshSelection(listener.activity);
        Intent intent = new Intent(listener.activity, ChooseExamTargetActivity.class);
        listener.activity.startActivity(intent);
    }
}
