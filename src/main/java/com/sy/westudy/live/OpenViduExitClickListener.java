/*
 * Sends an exit button click through AspectManager.aroundClick rather than exiting at once.
 * onClick builds a join point, bundles it with this listener and the view into an
 * OpenViduExitClickClosure, and passes that on. onClickBody, reached only when the aspect runs the
 * closure, calls the activity's exitActivity and ignores the view and join point. The static join
 * point part is made once at class load and shared by all listeners.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener whose handling goes through AspectManager.aroundClick, which receives the body as
 * a closure; the body itself is onClickBody.
 */
class OpenViduExitClickListener implements android.view.View.OnClickListener {
    public final OpenViduActivity activity;
    /**
     * Set by initJoinPoints from the static block, which runs after this initializer because it
     * comes later in the class.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduExitClickListener(OpenViduActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduExitClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$1", "android.view.View", "v", "", "void"), 334);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint;
            // Built fresh on each click; the listener is passed as both this and target, and the
            // view as the sole argument.
            joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // Order matters: the closure's run casts slot 0 to this listener, slot 1 to the View
            // and slot 2 to the join point.
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new OpenViduExitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick can declare no checked exceptions, so any Throwable is passed up unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(OpenViduExitClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.exitActivity();
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; its RuntimeException return type only lets onClick write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
