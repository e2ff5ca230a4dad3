/*
 * Handles a tap on the settings screen's cancel-account row through the same AspectJ around-advice
 * path: a static initializer fills the shared join-point static part, and onClick packs this
 * listener, the view and a new JoinPoint into a closure for AspectManager.
 * showCancelAccountConfirm takes those values in that order and shows a confirmation dialog sized
 * to 80% of the display width. It hands the confirm button to CancelAccountConfirmListener, which
 * keeps this listener so it can reach the activity.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.sy.westudy.widgets.CommonConfirmDialog;

import app.activity.clicks.SettingActivityCancelAccountClick;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class CancelAccountClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    static {
        initAspectStaticPart();
    }
    public CancelAccountClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectManager.aspectOf().aroundJoinPoint(new SettingActivityCancelAccountClick(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initAspectStaticPart() {
        Factory factory = new Factory("SettingActivity.java", CancelAccountClickListener.class);
        CancelAccountClickListener.joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.SettingActivity$6", "android.view.View", "view", "", "void"), 185);
    }

    public static final void showCancelAccountConfirm(CancelAccountClickListener listener, View v, JoinPoint joinPoint) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(v.getContext(), false);
        dialog.setDialogTitle("注销后，个人信息及VIP会员都会删除，确认注销吗？");
        // The callback keeps this listener, not the view, so the confirm step reaches
        // SettingActivity through listener.activity.
        dialog.setConfirmCallback(new CancelAccountConfirmListener(listener));
        dialog.show();
        android.view.Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // v.getContext() must be an Activity or the cast fails; on a 1080-pixel-wide display, 1080
        // * 0.8 gives 864 after the int cast.
        int width = (int) (((android.app.Activity) v.getContext()).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.width = width;
        window.setAttributes(params);
    }

    // 将切面通知抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart joinPointStaticPart;
}
