package com.sy.sgxy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.sy.sgxy.live.service.GlobalCheckService;
import com.sy.sgxy.live.service.GlobalSocketService;

import common.ImageSaver;
import common.ServiceUtil;

/**
 * Handler for the arrow next to the login button. It stops the same services as SkipClickListener,
 * then starts ImageSaver.startLogin.
 */
public class LoginClickListener implements View.OnClickListener {
    private final VerifyCodeActivity activity;

    public LoginClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //版本不低于5.0
            GlobalCheckService.stop();
        }
        Intent serviceIntent = new Intent(activity, GlobalSocketService.class);
        if (ServiceUtil.isServiceRunning(activity, GlobalSocketService.class)) { //判断服务是否在运行
            activity.stopService(serviceIntent);
        }

        // The dialog is kept on the activity so onMessageEvent or destroyViewAndThing can dismiss
        // it later.
        activity.progressDialog = ProgressDialog.show(activity, "", "登录中...");
        ImageSaver.startLogin(activity);
    }
}
