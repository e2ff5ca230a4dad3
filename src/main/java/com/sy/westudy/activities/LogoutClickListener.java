/*
 * Handles a tap on the settings screen's logout row through an AspectJ around advice. The static
 * initializer fills the shared join-point static part once per class load. Each onClick builds a
 * JoinPoint from it plus this listener and the view, and passes a closure holding all three to
 * AspectManager. performLogout takes the same three values, stops the floating live, global check
 * and socket services, then has SettingActivity send the logout request.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;

import app.activity.clicks.SettingActivityLogoutClick;

import app.util.ServiceUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class LogoutClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    static {
        initAspectStaticPart();
    }
    public LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectManager.aspectOf().aroundJoinPoint(new SettingActivityLogoutClick(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    /**
     * Runs from the static initializer, so joinPointStaticPart is set before any instance exists
     * and onClick never reads it as null.
     */
    public static void initAspectStaticPart() {
        Factory factory = new Factory("SettingActivity.java", LogoutClickListener.class);
        LogoutClickListener.joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.SettingActivity$3", "android.view.View", "view", "", "void"), 109);
    }

    /**
     * Stops the floating live service and the socket service only when ServiceUtil reports them
     * running, and the global check service only on API 21 or later, before requestLogout sends
     * the server call.
     */
    public static final void performLogout(LogoutClickListener listener, View view, JoinPoint joinPoint) {
        Intent floatIntent = new Intent(listener.activity, FloatLiveService.class);
        if (ServiceUtil.isServiceRunning(listener.activity, FloatLiveService.class)) {
            listener.activity.stopService(floatIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop();
        }
        Intent socketIntent = new Intent(listener.activity, GlobalSocketService.class);
        if (ServiceUtil.isServiceRunning(listener.activity, GlobalSocketService.class)) {
            listener.activity.stopService(socketIntent);
        }
        // 调用 SettingActivity 里的退出请求
        listener.activity.requestLogout();
    }

    // 将切面通知抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart joinPointStaticPart;
}
