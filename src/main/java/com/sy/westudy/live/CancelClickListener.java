/*
 * Handles clicks on the room editor's cancel button. Each click builds an AspectJ join point and
 * packs it, with the listener and the view, into a closure. The shared aspect's around advice then
 * decides whether to run handleClick, which finishes the activity. The static part of the join
 * point is set in the static initializer, so it exists before any click arrives.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    public final EditRoomActivity activity;

    public CancelClickListener(EditRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The static part built at class load identifies this onClick execution, and the
            // listener itself is passed as both this and target.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] state = {this, v, joinPoint};
            // the aspect's around advice runs handleClick through the closure
            aspect.aroundOnClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Because T is inferred as RuntimeException, any checked Throwable from the advice is
            // rethrown unchanged without a declaration.
            throw sneakyThrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;
    static { initJoinPointStaticParts(); }
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("EditRoomActivity.java", CancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.EditRoomActivity$1", "android.view.View", "v", "", "void"), 75);
    }
    public static final void handleClick(CancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
