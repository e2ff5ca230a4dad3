/*
 * Click listener that, like OpenViduActivity$11, ends in switchCamera on the owning activity.
 * onClick makes a join point from ajc$tjp_0, packs this, the view and the join point into
 * OpenViduActivity$16$AjcClosure1, and passes the linked closure to AspectManager.
 * onClick_aroundBody0 runs when that closure's run is called.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$16 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$16(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        // The static part names the onClick signature of OpenViduActivity$16, so join points made
        // later describe this method.
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$16.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$16", "android.view.View", "v", "", "void"), 1056);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$16 listener, View v, JoinPoint joinPoint) {
        listener.activity.switchCamera();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$16$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from execute is thrown on as it is.
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
