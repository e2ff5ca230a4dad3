/*
 * Handles a tap on the description row. The click is wrapped in an AspectJ join point and passed
 * to AspectManager, which leads to openDescriptionEditor. That method opens
 * ChangeDescriptionActivity with the current text. The edited text comes back to
 * EditPersonInfoActivity.onActivityResult under request code 34, which stores and saves it.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import closures.DescriptionClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DescriptionClickListener implements View.OnClickListener {

    public final EditPersonInfoActivity activity;

    public DescriptionClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    public static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        // Fills onClickStaticPart at class load, before any click can build a join point from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("EditPersonInfoActivity.java", DescriptionClickListener.class);
        // Describes the execution of a public void onClick(View view) method, handed to the aspect
        // inside the join point.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.EditPersonInfoActivity$4", "android.view.View", "view", "", "void"), 341);
    }
    // The click runs through the aspect, which calls openDescriptionEditor via the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The closure unpacks listener, view and join point from these positions when it calls
            // back.
            Object[] args = {this, v, joinPoint};
            aspect.onTextChildClick(new DescriptionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    public static final void openDescriptionEditor(DescriptionClickListener listener, View v, JoinPoint jp) {
        Intent intent = new Intent(listener.activity, ChangeDescriptionActivity.class);
        // The editor starts from the text shown in the view, not from the activity's description
        // field.
        intent.putExtra("description", listener.activity.descriptionView.getText().toString());
        // Request code 34 must match the description case in onActivityResult, or the edited text
        // is ignored.
        listener.activity.startActivityForResult(intent, 34);
    }

    // Rethrows the advice's checked exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
