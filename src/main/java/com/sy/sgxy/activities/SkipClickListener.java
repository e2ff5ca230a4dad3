/*
 * Handles the main confirm button of VerifyCodeActivity. It first stops the background check and
 * socket services. For phone login it then runs the code login; for WeChat login it may bind an
 * invite code and then opens MainActivity.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.MainActivity;
import com.sy.sgxy.live.service.GlobalCheckService;
import com.sy.sgxy.live.service.GlobalSocketService;

import common.ServiceUtil;

public class SkipClickListener implements View.OnClickListener {
    private final VerifyCodeActivity activity;

    public SkipClickListener(VerifyCodeActivity activity) {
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

        // Phone login goes to codeLogin, which checks the inputs and reaches MainActivity only
        // after the server accepts the code.
        if (!activity.isWeixinLogin) {
            activity.codeLogin();
        } else {
            String inviteCode = activity.verifyCodeEditText.getText().toString();
            // An empty invite field skips binding. Unlike codeLogin, this path does not check that
            // the code has 6 characters.
            if (!TextUtils.isEmpty(inviteCode)) {
                if (activity.isFirstLoginWithWx) {
                    activity.bindInviteCode(inviteCode);
                } else {
                    Toast.makeText(activity.getApplicationContext(), "只有初次注册时才可以使用邀请码哦～", Toast.LENGTH_LONG).show();
                }
            }

            // MainActivity starts at once and does not wait for the reply from bindInviteCode. The
            // flags clear the task, so pressing back from MainActivity does not return to this
            // screen.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
