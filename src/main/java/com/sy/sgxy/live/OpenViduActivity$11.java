/*
 * Click listener whose body calls switchCamera on the owning OpenViduActivity. onClick builds a
 * join point from ajc$tjp_0 and stores this, the view and the join point in
 * OpenViduActivity$11$AjcClosure1, in the order run expects. It then passes the linked closure to
 * AspectManager.getInstance().execute.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$11 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$11(OpenViduActivity activity) {
        this.activity = activity;
    }

    /**
     * Called once from the static initializer, so the static part exists before the first click
     * reaches makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$11.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$11", "android.view.View", "v", "", "void"), 857);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$11 listener, View v, JoinPoint joinPoint) {
        listener.activity.switchCamera();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$11$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Throws ex through the erased cast to T, so a checked throwable from execute leaves onClick
     * unchanged and unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
