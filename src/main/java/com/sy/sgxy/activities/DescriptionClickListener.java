/*
 * Handles taps on the description row. Each click wraps the shared static join point, built once
 * in the static initializer, together with this listener and the view, and passes them to the
 * aspect manager. openDescriptionEditor starts ChangeDescriptionActivity with the current
 * description text, and the activity's onActivityResult reads the edited text back under the same
 * request code.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import closure.DescriptionClickClosure;

import joinpoint.JoinPoint;

import reflect.Factory;

public class DescriptionClickListener implements View.OnClickListener {
    public final EditPersonInfoActivity activity;

    public static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    // 初始化点击方法的切面连接点
    public static void initJoinPoints() {
        Factory factory = new Factory("EditPersonInfoActivity.java", DescriptionClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.activities.EditPersonInfoActivity$4", "android.view.View", "view", "", "void"), 338);
    }

    public DescriptionClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由切面处理后执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // The closure receives this listener, the view and the join point, which are the same
            // three arguments that openDescriptionEditor takes.
            AspectManager.aspectOf().aroundJoinPoint(new DescriptionClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void openDescriptionEditor(DescriptionClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, ChangeDescriptionActivity.class);
        intent.putExtra("description", listener.activity.descriptionText.getText().toString());
        // 0x22 must match the description case in EditPersonInfoActivity.onActivityResult;
        // otherwise the edited text is neither shown nor submitted.
        listener.activity.startActivityForResult(intent, 0x22);
    }
}
