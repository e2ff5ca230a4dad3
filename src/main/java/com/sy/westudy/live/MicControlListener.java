/*
 * Toggles the microphone on a tap by calling agoraActivity.openAndCloseMic with the tapped view
 * and the value 1. The click is first routed through AspectManager.aroundOnClick as a closure that
 * holds this listener, the view and a join point.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class MicControlListener implements View.OnClickListener {
    public final AgoraActivity agoraActivity;

    public MicControlListener(AgoraActivity agoraActivity) {
        this.agoraActivity = agoraActivity;
    }
    static {
        // This sets joinPointStaticPart before any click can reach makeJP. The later field
        // declaration has no initializer, so it leaves the value alone.
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("AgoraActivity.java", MicControlListener .class);
            joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$16", "android.view.View", "v", "", "void"), 788);
    }

    public static final void onClickBody(MicControlListener listener, View view, JoinPoint joinPoint) {

        // The clicked view is passed through, so openAndCloseMic works on whichever view fired the
        // click. MicToggleListener makes the same call with the same 1.
        listener.agoraActivity.openAndCloseMic(view, 1);
    }
    private static JoinPoint.StaticPart joinPointStaticPart;

    @Override
    public void onClick(View v) {
        // 交给切面处理点击
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] state = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new MicControlClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves onClick unchanged instead of being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
