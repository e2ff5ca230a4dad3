/*
 * Handles taps on the room-wide mic button by sending each click through
 * AspectManager.aroundOnClick as a closure that holds this listener, the view and a join point.
 * onClickBody does the work: it reads agoraActivity.backRoomMIcState, swaps the mic_all icon and
 * sends allMicRequest with the opposite setting. The static join point part is built once when the
 * class loads and is reused for every click.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.sgxy.R;

import app.util.LogUtils;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class AllMicClickListener implements View.OnClickListener {
    public final AgoraActivity agoraActivity;

    public AllMicClickListener(AgoraActivity agoraActivity) {
        this.agoraActivity = agoraActivity;
    }

    static {
        // This must run before any onClick uses joinPointStaticPart. The field is declared later
        // without an initializer, so the value set here is kept.
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("AgoraActivity.java", AllMicClickListener .class);
            joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$11", "android.view.View", "v", "", "void"), 613);
    }

    public static final void onClickBody(AllMicClickListener listener, View view, JoinPoint joinPoint) {
        // Only 0 takes this branch. Every other value falls to the else branch and sends 0. The
        // icon changes before the request, and backRoomMIcState itself is not updated here.
        if (listener.agoraActivity.backRoomMIcState == 0) {
            listener.agoraActivity.mic_all.setImageResource(R.mipmap.all_open_mic);
            // 允许上麦
            LogUtils.log("allMicRequest", "房主关闭全员禁麦");
            listener.agoraActivity.allMicRequest(1);
        } else {
            listener.agoraActivity.mic_all.setImageResource(R.mipmap.all_disable_mic);
            // 禁止上麦
            LogUtils.log("allMicRequest", "房主开启全员禁麦");
            listener.agoraActivity.allMicRequest(0);
        }
    }
    private static JoinPoint.StaticPart joinPointStaticPart;

    @Override
    public void onClick(View v) {
        // 交给切面处理点击
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] state = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new AllMicClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the aspect or the body, checked ones included, leaves onClick
            // unchanged and unwrapped. The throw form only satisfies flow analysis.
            throw rethrow(thrown);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
