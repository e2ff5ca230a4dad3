/*
 * Opens DakaGroupInfoActivity for the current group when the settings icon is tapped. It passes
 * the activity's builder flag and group id as extras. The click runs through AspectManager's
 * around advice, using a join point made from a static part built once when the class loads.
 * Anything thrown is rethrown unchanged.
 */
package com.sy.westudy.group.activity;

import closure.SettingClickClosure;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class SettingClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public SettingClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }


    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new SettingClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Shared by all instances and filled by the static initializer before first use.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupMemActivity.java", SettingClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$5", "android.view.View", "v", "", "void"), 282);
    }

    /**
     * isBuilder stays false until GroupInfoCallback has handled a successful reply, so a tap
     * before then opens settings as a non-builder. groupId is whatever the launching intent
     * supplied, possibly null.
     */
    public static final void onClickBody(SettingClickListener settingClickListener, View view, JoinPoint clickJoinPoint) {
        Intent intent = new Intent(settingClickListener.activity, DakaGroupInfoActivity.class);
        intent.putExtra("isBuilder", settingClickListener.activity.isBuilder());
        intent.putExtra("groupId", settingClickListener.activity.getGroupId());
        settingClickListener.activity.startActivity(intent);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows the original throwable, checked or not, without wrapping.
        throw (T) thrown;
    }


}
