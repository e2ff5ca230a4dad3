/*
 * Click listener whose body calls openAndCloseMic on the owning OpenViduActivity with the clicked
 * view and the value 1. onClick turns the tap into a join point and stores this, the view and that
 * join point in OpenViduActivity$15$AjcClosure1. It gives the linked closure to AspectManager, so
 * the call happens inside the closure's run.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$15 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$15(OpenViduActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills ajc$tjp_0 once, from the static block, before any instance can be clicked.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$15.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$15", "android.view.View", "v", "", "void"), 1048);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$15 listener, View v, JoinPoint joinPoint) {
        listener.activity.openAndCloseMic(v, 1);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$15$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Lets any Throwable, checked or not, leave onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
