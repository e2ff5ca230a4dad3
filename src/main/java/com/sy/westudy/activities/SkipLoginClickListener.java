/*
 * Handles the login button of the verification screen after the AspectJ aspect has seen the click.
 * runOnClick stops the global check and socket services, then branches on the activity's
 * isWechatLogin flag. The phone flow submits the typed code. The WeChat flow may bind an invite
 * code and then opens the main screen at once. The method relies on activity fields that
 * initViewsAndEvents fills before any click can arrive.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainActivity;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;

import app.activity.clicks.VerifyCodeActivitySkipLoginClick;

import app.util.ServiceUtil;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class SkipLoginClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final VerifyCodeActivity activity;

    public SkipLoginClickListener(VerifyCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the aspect together with its join point
        try {
            AspectManager.aspectOf().aroundClick(new VerifyCodeActivitySkipLoginClick(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void runOnClick(SkipLoginClickListener skipLoginClickListener, View view, JoinPoint joinPoint) {
        // GlobalCheckService.stop is called only on API level 21 and up; on older devices the
        // check service is left running.
        if (Build.VERSION.SDK_INT >= 21) {
            GlobalCheckService.stop();
        }
        Intent socketService = new Intent(skipLoginClickListener.activity, GlobalSocketService.class);
        if (ServiceUtil.isServiceRunning(skipLoginClickListener.activity, GlobalSocketService.class)) {
            skipLoginClickListener.activity.stopService(socketService);
        }
        // The phone flow ends here. submitVerifyCode validates the inputs and opens the main
        // screen itself once login and the profile fetch succeed.
        if (!skipLoginClickListener.activity.isWechatLogin) {
            skipLoginClickListener.activity.submitVerifyCode();
            return;
        }

        String inviteCode = skipLoginClickListener.activity.inviteCodeEdit.getText().toString();
        // An empty invite code skips binding. A non-empty code is bound only on a first WeChat
        // login; otherwise a notice is shown. bindInviteCode is asynchronous, so the main screen
        // opens without waiting for its result.
        if (!TextUtils.isEmpty(inviteCode)) {
            if (skipLoginClickListener.activity.isFirstLoginWithWx) {
                skipLoginClickListener.activity.bindInviteCode(inviteCode);
            } else {
                Toast.makeText(skipLoginClickListener.activity.getApplicationContext(), "只有初次注册时才可以使用邀请码哦～",
                        Toast.LENGTH_LONG).show();
            }
        }

        Intent i = new Intent(skipLoginClickListener.activity, MainActivity.class);
        // Clearing the task leaves MainActivity as the root of a new task, so back does not return
        // to the login screens.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        skipLoginClickListener.activity.startActivity(i);
    }

    public static void buildJoinPoint() {
        Factory joinPointFactory = new Factory("VerifyCodeActivity.java", SkipLoginClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.VerifyCodeActivity$5", "android.view.View", "v", "", "void"), 219);
    }

    static {
        buildJoinPoint();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
