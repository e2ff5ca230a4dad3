/*
 * Opens the VIP center from ApplyMicNovipDenyDialog, routing the click through AspectManager's
 * aroundClick advice. onClick builds a join point from the static part set at class load, wraps it
 * with this listener and the view in a NovipDenyVipCenterClosure, and passes the closure on.
 * openVipCenter records an analytics event, starts MyVipCenterActivity from the dialog, and then
 * dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MyVipCenterActivity;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class NovipDenyVipCenterListener implements View.OnClickListener {

    public final ApplyMicNovipDenyDialog dialog;

    public NovipDenyVipCenterListener(ApplyMicNovipDenyDialog dialog) {
        this.dialog = dialog;
    }

    // The click is routed through ClickAspect, which proceeds to openVipCenter.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new NovipDenyVipCenterClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs at class load, so clickJoinPoint is ready before the first click.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ApplyMicNovipDenyDialog.java", NovipDenyVipCenterListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.ApplyMicNovipDenyDialog$2", "android.view.View", "v", "", "void"), 42);
    }

    public static final void openVipCenter(NovipDenyVipCenterListener listener, View v, JoinPoint joinPoint) {
        // The event is logged against the hosting activity before navigation begins.
        MobclickAgent.onEvent(listener.dialog.getActivity(), "LIVE_NVIP_ATEND");
        Intent intent = new Intent(listener.dialog.getActivity(), MyVipCenterActivity.class);
        listener.dialog.startActivity(intent);
        // Dismissal comes after startActivity, while the dialog is still attached and getActivity
        // still returns its host.
        listener.dialog.dismiss();
    }
}
