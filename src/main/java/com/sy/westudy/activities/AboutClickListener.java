/*
 * Handles a tap on the settings screen's about row by passing it through an AspectJ around advice
 * rather than acting inline. The static initializer builds one shared join-point static part
 * describing onClick. Each onClick then packs this listener, the view and a fresh JoinPoint into a
 * closure for AspectManager. openAboutPage takes those three values in the same order and starts
 * AboutActivity from the owning SettingActivity.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import app.activity.clicks.SettingActivityAboutClick;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class AboutClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    static {
        initAspectStaticPart();
    }
    public AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().aroundJoinPoint(new SettingActivityAboutClick(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, propagates unchanged; sneakyThrow never
            // returns, and the throw keyword only lets the method end here.
            throw sneakyThrow(throwable);
        }
    }

    public static void initAspectStaticPart() {
        Factory factory = new Factory("SettingActivity.java", AboutClickListener.class);
        AboutClickListener.joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.SettingActivity$5", "android.view.View", "v", "", "void"), 175);
    }

    public static final void openAboutPage(AboutClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, AboutActivity.class);
        listener.activity.startActivity(intent);
    }

    // 将切面通知抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart joinPointStaticPart;
}
