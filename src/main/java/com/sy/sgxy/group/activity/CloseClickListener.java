/*
 * Closes the activity when its back icon is tapped, but first sends the click through
 * AspectManager's aroundClick advice. A static join-point description is built once, when the
 * class loads. Each click wraps the listener, the view and a fresh join point in a
 * CloseClickClosure.
 */
package com.sy.sgxy.group.activity;

import android.view.View;

import aspect.AspectManager;

import closure.CloseClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {
    /**
     * Filled by the static initializer before any onClick can run; makeJP needs it to be non-null.
     */
    public static JoinPoint.StaticPart joinPointSignature = null;
    public final DakaGroupGuestActivity activity;

    static {
        initJoinPoint();
    }

    /**
     * Describes the intercepted method as a public void onClick(View v) for the aspect's use.
     */
    public static void initJoinPoint() {
        final Factory factory = new Factory("DakaGroupGuestActivity.java", CloseClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupGuestActivity$3", "android.view.View", "v", "", "void"), 230);
    }

    public CloseClickListener(DakaGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The aspect decides whether the click proceeds; the closure then runs closeOnClick_aroundBody0
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArr = {this, v, joinPoint};
            aspectManager.aroundClick(new CloseClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static final void closeOnClick_aroundBody0(CloseClickListener closeClickListener, View v, JoinPoint joinPoint) {
        closeClickListener.activity.finish();
    }

    /**
     * Lets a checked Throwable from the advice leave onClick without being declared. It never
     * returns normally; the return type only lets the call sit in a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
