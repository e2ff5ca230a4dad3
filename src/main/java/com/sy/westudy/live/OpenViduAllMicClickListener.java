/*
 * Toggles mute-all from the owner's side of an OpenViduActivity. onClick builds a join point and
 * an OpenViduAllMicClickClosure, then calls aroundClick on the instance from
 * AspectManager.getInstance(), not the aspectOf() that the Agora listeners use. onClickBody reads
 * backRoomMIcState to choose the icon, the log line and the argument for allMicRequest.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import app.util.LogUtils;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Owner's button that flips the mute-all setting; the click goes through AspectManager.aroundClick
 * before reaching onClickBody.
 */
class OpenViduAllMicClickListener implements android.view.View.OnClickListener {
    public final OpenViduActivity activity;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduAllMicClickListener(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduAllMicClickListener.class);
        // Advice sees the declaring type string given here in the signature, not this class's
        // name.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$10", "android.view.View", "v", "", "void"), 782);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint;
            joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // Slot order (listener, View, join point) must match the casts in the closure's run.
            Object[] args = {this, v, joinPoint};
            // onClick never calls onClickBody directly. If aroundClick does not run the closure,
            // neither the icon nor the request changes.
            aspectManager.aroundClick(new OpenViduAllMicClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * backRoomMIcState is only read here, never changed, so repeated clicks take the same branch
     * until the activity updates it.
     */
    public static final void onClickBody(OpenViduAllMicClickListener listener, View v, JoinPoint joinPoint) {
        // State 0 sends request 1; any other state sends 0.
        if (listener.activity.backRoomMIcState == 0) {
            // The icon changes before the request is made, whatever the request's outcome.
            listener.activity.mic_all.setImageResource(com.sy.sgxy.R.mipmap.all_open_mic);
            LogUtils.log("allMicRequest", "房主关闭全员禁麦");
            listener.activity.allMicRequest(1);
        } else {
            listener.activity.mic_all.setImageResource(com.sy.sgxy.R.mipmap.all_disable_mic);
            LogUtils.log("allMicRequest", "房主开启全员禁麦");
            listener.activity.allMicRequest(0);
        }
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
