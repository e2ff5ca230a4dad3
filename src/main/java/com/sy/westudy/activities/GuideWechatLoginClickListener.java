/*
 * Runs the WeChat login button's click as around advice: onClick packs this listener, the view and
 * a join point built from the class-wide static part into an array for
 * GuideLoginActivityWechatLoginClick and passes the linked closure to AspectManager.aroundClick.
 * onClickAdvice takes those values in that order and reads only listener.activity, so every step
 * acts on the activity given at construction.
 */
package com.sy.westudy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;

import aspect.AspectManager;

import app.activity.clicks.GuideLoginActivityWechatLoginClick;

import app.util.ServiceUtil;
import app.util.WechatUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * WeChat-login listener, built the same way as the login-button listener. Its onClickAdvice checks
 * consent, stops the socket services, then starts WeChat login.
 */
public class GuideWechatLoginClickListener implements View.OnClickListener {

  
  public final GuideLoginActivity activity;
  
  public GuideWechatLoginClickListener(final GuideLoginActivity activity) {
    this .activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      // onClickStaticPart is set by the static block at class load, so it is ready before any
      // click.
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
      AspectManager aspect = AspectManager.aspectOf();
      Object[] args = {this, v, joinPoint};
      aspect.aroundClick(
          new GuideLoginActivityWechatLoginClick(args).linkClosureAndJoinPoint(

            69648

          )
        );
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Static join point describing the woven onClick
  public static JoinPoint.StaticPart onClickStaticPart;
  static { initPointcut(); }

  public static void initPointcut() {
    Factory factory = new Factory("GuideLoginActivity.java", GuideWechatLoginClickListener.class);
    onClickStaticPart = factory.makeSJP(
      "method-execution",
      factory.makeMethodSig(
        "1",
        "onClick",
        "com.sy.westudy.activities.GuideLoginActivity$4",
        "android.view.View",
        "v",
        "",
        "void"
      ),
      396
    );
  }

  public static final void onClickAdvice(
    final GuideWechatLoginClickListener listener, final View v,
    JoinPoint joinPoint
  ) {
    // Same consent rule as phone login: with the box unticked nothing is stopped and no dialog is
    // shown.
    if (!GuideLoginActivity.getPrivacyCheckBox(listener.activity)
      .isChecked()) {
      // LENGTH_LONG keeps the consent reminder on screen longer than a short toast would.
      Toast.makeText(listener.activity, "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG)
        .show();
      return;
    }
    // GlobalCheckService.stop is only called on API 21 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      GlobalCheckService.stop();
    }
    // Built before the check but only used when the service is reported running.
    final Intent soketServiceIntent = new Intent(listener.activity, GlobalSocketService.class);
    // GlobalSocketService is stopped only when ServiceUtil reports it running.
    if (ServiceUtil.isServiceRunning(listener.activity, GlobalSocketService.class)) {
      listener.activity.stopService(soketServiceIntent);
    }
    // Stored in the activity rather than dismissed here. The activity's onMessageEvent or
    // destroyViewAndThing closes it.
    GuideLoginActivity.setProgressDialog(
      listener.activity,
      ProgressDialog.show(listener.activity, "", "登录中...")
    );
    // Last step, so the services are already stopped and the progress dialog is already stored in
    // the activity when WeChat login begins.
    WechatUtil.loginWithWechat(listener.activity);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Erased cast: the original throwable leaves onClick unwrapped.
    throw (T) thrown;
  }
}
