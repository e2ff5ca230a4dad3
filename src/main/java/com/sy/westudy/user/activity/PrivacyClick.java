/*
 * Opens PrivacyActivity with intent extra type 1 when the VIP agreement text is tapped. onClick
 * builds a join point for the click and hands a closure over this listener, the view and that join
 * point to AspectManager's around advice. onClickAdvice takes those three values in the same order
 * and starts the activity.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.activities.PrivacyActivity;

import closure.PrivacyClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class PrivacyClick implements View.OnClickListener {
    public final MyVIPActivity activity;

    public PrivacyClick(MyVIPActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击会员协议文本
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new PrivacyClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onClickAdvice(PrivacyClick privacyClick, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(privacyClick.activity, PrivacyActivity.class);
        intent.putExtra("type", 1);
        privacyClick.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static void  initJoinPoint() {
        // Builds the static part once per class load, from a method signature for onClick with one
        // View parameter named v and a void return.
        Factory factory = new Factory("MyVIPActivity.java", PrivacyClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$5", "android.view.View", "v", "", "void"), 216);
    }
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
