/*
 * Opens MyVIPActivity from the live screen after logging a LIVE_VIP analytics event through
 * MobclickAgent. The tap reaches onClickBody only through AspectManager.aroundOnClick, which gets
 * a closure holding this listener, the view and a join point built from the static part set in
 * preClinit.
 */
package com.sy.westudy.live;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MyVIPActivity;
import com.umeng.analytics.MobclickAgent;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class VipClickListener implements View.OnClickListener {
    public final AgoraActivity agoraActivity;

    public VipClickListener(AgoraActivity agoraActivity) {
        this.agoraActivity = agoraActivity;
    }
    static {
        // This sets joinPointStaticPart at class load. Its later declaration has no initializer,
        // so the value is not reset.
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("AgoraActivity.java", VipClickListener.class);
            joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$1", "android.view.View", "v", "", "void"), 248);

    }

    public static final void onClickBody(VipClickListener listener, View view, JoinPoint joinPoint) {

        // The event is recorded before the activity starts, so it is logged even if startActivity
        // throws.
        MobclickAgent.onEvent(listener.agoraActivity, "LIVE_VIP");
        // The intent carries no extras, so MyVIPActivity is given nothing about the current room.
        Intent vipIntent = new Intent(listener.agoraActivity, MyVIPActivity.class);
        listener.agoraActivity.startActivity(vipIntent);
    }
    private static JoinPoint.StaticPart joinPointStaticPart;

    @Override
    public void onClick(View v) {
        // 交给切面处理点击
        try {
            // Here the JoinPoint is named joinPointFactory and the AspectManager is named
            // joinPoint. The array keeps the same listener, view, join point order as the other
            // listeners.
            JoinPoint joinPointFactory = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager joinPoint = AspectManager.aspectOf();
            Object[] objArr = new Object[]{this, v, joinPointFactory};
            joinPoint.aroundOnClick(new VipClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves onClick unwrapped.
            throw rethrow(thrown);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
