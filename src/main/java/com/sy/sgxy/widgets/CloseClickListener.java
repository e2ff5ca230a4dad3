/*
 * Handles taps on the exit dialog's close control by building an AspectJ join point for the click
 * and handing it, wrapped in a CloseClickClosure, to the shared AspectManager's aroundClick advice
 * instead of dismissing directly. The static part describing the onClick signature is created once
 * when the class loads and reused for each click. handleCloseClick holds the click's actual
 * effect, which is dismissing the dialog.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aop.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {

    public final LiveRoomExitDialog dialog;

    public CloseClickListener(LiveRoomExitDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Stays null until the static initializer below runs; every join point made in onClick reuses
     * this one instance.
     */
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPointStaticPart();
    }

    public static void initJoinPointStaticPart() {
        Factory factory = new Factory(
                "LiveRoomExitDialog.java", CloseClickListener        .class
        );

        joinPointStaticPart = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.LiveRoomExitDialog$1", "android.view.View", "v", "", "void"), 88);
    }

    /**
     * Being static, it takes the listener as this_ and dismisses the dialog given to the
     * constructor.
     */
    public static final void handleCloseClick(CloseClickListener this_, View v, JoinPoint joinPoint) {
        this_.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(        joinPointStaticPart, this, this, v);

            // The click is routed through the aspect's around advice
            AspectManager.aspectOf()
                    .aroundClick(new CloseClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
