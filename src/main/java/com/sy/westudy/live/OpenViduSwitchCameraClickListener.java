/*
 * Switches the activity's camera on click, but only by way of AspectManager's aroundClick advice.
 * onClick builds a join point from the static part set at class load, packs it with the listener
 * and view into a closure, and the advice decides whether the closure runs onClickBody. Any
 * throwable from the advice leaves onClick as it was thrown.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Camera-switch listener; AspectManager.aroundClick gets the body as a closure that calls
 * onClickBody.
 */
class OpenViduSwitchCameraClickListener implements android.view.View.OnClickListener {
    public final OpenViduActivity activity;
    /**
     * Null until the static block runs initJoinPoints at class load; every onClick reads it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduSwitchCameraClickListener(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduSwitchCameraClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$11", "android.view.View", "v", "", "void"), 798);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint;
            // A new join point is made per click, tying this listener and the clicked view to the
            // shared static part.
            joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // Order matters: the closure's run casts slot 0 to this listener, slot 1 to the View
            // and slot 2 to the join point.
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new OpenViduSwitchCameraClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick can declare no checked exceptions, so any Throwable is passed up unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(OpenViduSwitchCameraClickListener listener, View v, JoinPoint joinPoint) {
        // The view and join point are not used; only the activity reference matters.
        listener.activity.switchCamera();
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
