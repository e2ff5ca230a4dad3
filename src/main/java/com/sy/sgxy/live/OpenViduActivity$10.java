/*
 * Click listener for the room-wide microphone button. Each tap picks an icon and a request value
 * from OpenViduActivity's backRoomMIcState, logs the choice and sends it through allMicRequest.
 * onClick wraps the tap in a join point and an OpenViduActivity$10$AjcClosure1 for AspectManager,
 * and the work itself runs in onClick_aroundBody0.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import util.LogUtil;

class OpenViduActivity$10 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$10(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$10", "android.view.View", "v", "", "void"), 841);
    }

    /**
     * With backRoomMIcState 0 the first icon is shown and allMicRequest(1) is sent. Any other
     * value, such as 1, shows the second icon and sends allMicRequest(0). The state field is only
     * read here, so something else must change it for taps to alternate.
     */
    public static final void onClick_aroundBody0(OpenViduActivity$10 listener, View v, JoinPoint joinPoint) {
        OpenViduActivity openViduActivity = listener.activity;
        if (openViduActivity.backRoomMIcState == 0) {
            openViduActivity.mic_all.setImageResource(2131755012);
            LogUtil.log("allMicRequest", "房主关闭全员禁麦");
            listener.activity.allMicRequest(1);
            return;
        }
        openViduActivity.mic_all.setImageResource(2131755011);
        LogUtil.log("allMicRequest", "房主开启全员禁麦");
        listener.activity.allMicRequest(0);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$10$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
