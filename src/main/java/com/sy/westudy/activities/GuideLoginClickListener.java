/*
 * Builds the login button's static join point once per class load and a fresh join point per
 * click. GuideLoginActivityLoginClick receives listener, view and join point as a three-slot
 * array, and onClickAdvice takes its parameters in that same order. The static part has no
 * initializer, so where the static block sits among the fields does not matter.
 */
package com.sy.westudy.activities;

import android.view.View;

import aspect.AspectManager;

import app.activity.clicks.GuideLoginActivityLoginClick;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Login-button listener. The click goes through AspectManager.aroundClick with this, the view and
 * the join point; onClickAdvice starts the phone login.
 */
public class GuideLoginClickListener implements View.OnClickListener {

  
  public final GuideLoginActivity activity;
  
  public GuideLoginClickListener(final GuideLoginActivity activity) {
    this .activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      // onClickStaticPart is built once in the static initializer, before any click can happen.
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
      AspectManager aspect = AspectManager.aspectOf();
      Object[] args = {this, v, joinPoint};
      aspect.aroundClick(
          new GuideLoginActivityLoginClick(args).linkClosureAndJoinPoint(

            69648

          )
        );
    } catch (Throwable thrown) {
      // Rethrows the original throwable unwrapped, including checked ones, without declaring them.
      throw rethrow(thrown);
    }
  }

  // Static join point describing the woven onClick
  public static JoinPoint.StaticPart onClickStaticPart;
  static { initPointcut(); }

  public static void initPointcut() {
    Factory factory = new Factory("GuideLoginActivity.java", GuideLoginClickListener.class);
    onClickStaticPart = factory.makeSJP(
      "method-execution",
      factory.makeMethodSig(
        "1",
        "onClick",
        "com.sy.westudy.activities.GuideLoginActivity$3",
        "android.view.View",
        "v",
        "",
        "void"
      ),
      387
    );
  }

  public static final void onClickAdvice(
    final GuideLoginClickListener listener, final View v,
    JoinPoint joinPoint
  ) {
    // Neither v nor joinPoint is read; the body depends only on the activity captured at
    // construction.
    GuideLoginActivity.callRequestLogin(listener.activity);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable is thrown as is.
    throw (T) thrown;
  }

}
