package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler for the exit dialog's close button. It only dismisses and never notifies the
 * ExitListener.
 */
public class CloseClickListener implements View.OnClickListener {


    // Static part of the onClick join point, passed to the click aspect
    public static JoinPoint.StaticPart joinPoint = null;
    public final LiveRoomExitDialog dialog;


    static {
        initJoinPoints();
    }

    /**
     * Runs once, from the static initializer. The signature names onClick of LiveRoomExitDialog$1
     * as the join point the aspect receives.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomExitDialog.java", CloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomExitDialog$1", "android.view.View", "v", "", "void")
                , 88);

    }

    public CloseClickListener(LiveRoomExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener itself is passed as both the this object and the target.
            JoinPoint joinPoint1 = Factory.makeJP(joinPoint,this,this,v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Arguments are ordered this, view, join point, the same order as the parameters of
            // handleCloseClick.
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = v;
            args[2] = joinPoint1;
            LiveRoomExitDialogFirstClickTask aspectJavaBody = new LiveRoomExitDialogFirstClickTask(args);
            aspectManager.aroundOnClick(aspectJavaBody.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleCloseClick(CloseClickListener view, View v, JoinPoint proceedingJoinPoint) {
        view.dialog.dismiss();
    }

    // Rethrows the throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
