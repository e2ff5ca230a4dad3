package com.sy.westudy.group.activity;

import closure.SettingClickClosure;

import android.content.Intent;
import android.view.View;

import wa.a_2;

import za.b_2;

import aop.AspectManager;

/**
 * Opens the group info screen and passes the builder flag and groupId.
 */
public class SettingClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public SettingClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }


    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            a_2 clickJoinPoint = b_2.b(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new SettingClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static initializer, so it is set before any click can reach onClick.
     */
    public static a_2.a_3 joinPoint = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        b_2 factory = new b_2("DakaGroupMemActivity.java", SettingClickListener.class);
        joinPoint = factory.e("method-execution",
                factory.d("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$5", "android.view.View", "v", "", "void"), 282);
    }

    public static final void onClickBody(SettingClickListener settingClickListener, View view, a_2 clickJoinPoint) {
        Intent intent = new Intent(settingClickListener.activity, DakaGroupInfoActivity.class);
        // isBuilder stays false until the group info response arrives, so an early tap passes
        // false.
        intent.putExtra("isBuilder", settingClickListener.activity.isBuilder());
        intent.putExtra("groupId", settingClickListener.activity.getGroupId());
        settingClickListener.activity.startActivity(intent);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
