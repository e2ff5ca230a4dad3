/*
 * Click listener for the About screen's privacy-policy link that sends each click through
 * AspectManager's around-click advice instead of acting directly. A static join-point description
 * is built once when the class loads. On each click, a join point for this listener and the view
 * is packed with both into a closure and passed to aroundOnClick. onClickAdvice opens
 * PrivacyActivity with type 2.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.view.View;

import aop.PrivacyPolicyClickClosure;

import aspect.AspectManager;

import q9.a_2;

import t9.b_2;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    public PrivacyPolicyClickListener(AboutActivity activity){
        this.activity = activity;
    }

    public static a_2.a_3 joinPointInfo = null;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        b_2 factory = new b_2("AboutActivity.java", PrivacyPolicyClickListener.class);
        // Built in the static initialiser, so every click reuses this one description and only the
        // per-click join point is new.
        joinPointInfo = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.activities.AboutActivity$2", "android.view.View", "v", "", "void"), 48);
    }

    public static final void onClickAdvice(PrivacyPolicyClickListener listener, View v, a_2 joinPoint) {
        Intent intent = new Intent(listener.activity, PrivacyActivity.class);
        intent.putExtra("type", 2);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectManager executor = AspectManager.aspectOf();
            a_2 joinPoint = b_2.b(joinPointInfo, this, this, view);
            PrivacyPolicyClickClosure closure = new PrivacyPolicyClickClosure(new Object[]{this, view, joinPoint});
            // linkClosureAndJoinPoint(69648) 表示将切面逻辑与连接点的执行绑定在一起，使其在方法执行前和执行后都可以运行
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast to T at runtime, so the original throwable propagates
        // unchanged; the declared RuntimeException return is never produced and only lets callers
        // write throw.
        throw (T) thrown;
    }
}
