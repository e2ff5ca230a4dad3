/*
 * Starts a WeChat login from the verification screen once the AspectJ aspect has handled the
 * click. runOnClick stops the global check and socket services, shows a progress dialog and calls
 * WechatUtil.loginWithWechat. The dialog is stored in the activity's progressDialog field, which
 * onMessageEvent and destroyViewAndThing later dismiss.
 */
package com.sy.westudy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;

import app.activity.clicks.VerifyCodeActivityWechatLoginClick;

import app.util.ServiceUtil;
import app.util.WechatUtil;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class WechatLoginClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Listener and activity share state through this reference: runOnClick writes progressDialog
     * on it.
     */
    public final VerifyCodeActivity activity;
    public WechatLoginClickListener(VerifyCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the aspect together with its join point
        try {
            AspectManager.aspectOf().aroundClick(new VerifyCodeActivityWechatLoginClick(new Object[]{this, v, Factory.makeJP(
                    onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void runOnClick(WechatLoginClickListener wechatLoginClickListener, View view, JoinPoint joinPoint) {
        // The check service is stopped only on API level 21 and up, and the socket service only
        // when ServiceUtil reports it running.
        if (Build.VERSION.SDK_INT >= 21) {
            GlobalCheckService.stop();
        }
        Intent socketService = new Intent(wechatLoginClickListener.activity, GlobalSocketService.class);
        if (ServiceUtil.isServiceRunning(wechatLoginClickListener.activity, GlobalSocketService.class)) {
            wechatLoginClickListener.activity.stopService(socketService);
        }

        // Shown before the WeChat call and left open here, with an empty title; nothing in this
        // class dismisses it.
        wechatLoginClickListener.activity.progressDialog = ProgressDialog.show(wechatLoginClickListener.activity,
                "", "登录中...");
        WechatUtil.loginWithWechat(wechatLoginClickListener.activity);
    }

    public static void buildJoinPoint() {
        Factory joinPointFactory = new Factory("VerifyCodeActivity.java", WechatLoginClickListener.class);
        // Signature of a one-argument onClick(View) returning void, recorded once per class load
        // and reused by every onClick.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.VerifyCodeActivity$6", "android.view.View", "v", "", "void"), 254);
    }

    static {
        buildJoinPoint();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
