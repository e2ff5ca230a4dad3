/*
 * Handles clicks on GuideLoginActivity's second login button. onClick does not perform the login
 * steps itself; it bundles the listener, the view and a join point built from joinPointStaticPart,
 * and passes them through LoginClickClosure to AspectManager.aroundOnClick. The steps are in
 * onClickAdvice. If the agreement is unticked, it only shows a toast. Otherwise it stops the
 * background services, shows a "登录中..." dialog stored on the activity, and calls ImageSaver.start.
 */
package com.sy.sgxy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.live.service.GlobalCheckService;
import com.sy.sgxy.live.service.GlobalSocketService;

import aspect.AspectManager;

import closure.LoginClickClosure;

import helper.ImageSaver;
import helper.ServiceChecker;

import q9.a_2;

import t9.b_2;

public class LoginClickListener implements View.OnClickListener {
    public static a_2.a_3 joinPointStaticPart;

    public final GuideLoginActivity activity;

    static {
        initJoinPoints();
    }

    public LoginClickListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        b_2 factory = new b_2("GuideLoginActivity.java", LoginClickListener.class);
        joinPointStaticPart = factory.e(
                "method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.activities.GuideLoginActivity$4", "android.view.View", "v", "", "void"),
                397
        );
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(joinPointStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = new Object[]{this, v, joinPoint};
            manager.aroundOnClick(
                    new LoginClickClosure(args).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable t) {
            // rethrow$ throws t unchanged, without wrapping it; the unchecked generic cast lets a
            // checked Throwable leave onClick undeclared.
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    public static final void onClickAdvice(LoginClickListener listener, View view, a_2 jp) {
        if (!GuideLoginActivity.getAgreeCheckBox(listener.activity).isChecked()) {
            Toast.makeText(listener.activity, "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG).show();
        } else {
            // GlobalCheckService.stop is only called on API level 21 or higher.
            if (Build.VERSION.SDK_INT >= 21) {
                GlobalCheckService.stop();
            }

            Intent intent = new Intent(listener.activity, GlobalSocketService.class);
            if (ServiceChecker.isServiceRunning(listener.activity, GlobalSocketService.class)) {
                listener.activity.stopService(intent);
            }

            // The dialog is stored on the activity rather than kept here, so the activity's
            // onMessageEvent and teardown can dismiss it.
            GuideLoginActivity.setProgressDialog(listener.activity, ProgressDialog.show(listener.activity, "", "登录中..."));
            ImageSaver.start(listener.activity);
        }
    }
}
