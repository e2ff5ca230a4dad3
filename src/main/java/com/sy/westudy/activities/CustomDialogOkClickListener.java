/*
 * Handles the dialog's OK button by running the click as around advice through AspectManager.
 * onClick builds a join point from the class-wide static part, this listener and the view, packs
 * them with the listener and view into an array for CustomDialogActivityClick, and passes the
 * linked closure to AspectManager.around; onOkClick takes the same three values in that order.
 */
package com.sy.westudy.activities;

import org.greenrobot.eventbus.EventBus;

import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import app.activity.clicks.CustomDialogActivityClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * OK button handler. It posts a MessageEvent with code 21 on the default EventBus, then closes the
 * dialog.
 */
public class CustomDialogOkClickListener implements View.OnClickListener {

    public final CustomDialogActivity activity;
    /**
     * Built once when the class loads. Each click combines it with this listener and the view into
     * a new join point.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public CustomDialogOkClickListener(CustomDialogActivity activity) {
        this.activity = activity;
    }

    static {
        // Runs after the onClickStaticPart = null initializer because static initializers follow
        // text order; placed above it, the null would wipe the built part.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("CustomDialogActivity.java", CustomDialogOkClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.CustomDialogActivity$1", "android.view.View", "v", "", "void"), 54);
    }

    /**
     * Click body. The parameter order matches the argument array built in onClick: listener, view,
     * join point.
     */
    public static final void onOkClick(CustomDialogOkClickListener listener, View v, JoinPoint joinPoint) {
        EventBus.getDefault().post(new MessageEvent(21));
        // Called after the post, so the event is sent before the dialog starts closing.
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            // The click is not handled inline; it runs as around advice through AspectManager.
            JoinPoint joinPoint = Factory.makeJP(CustomDialogOkClickListener.onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArray = new Object[]{this, v, joinPoint};
            aspectManager.around(new CustomDialogActivityClick(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
