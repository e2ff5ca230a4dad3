/*
 * Starts the room-creation checks on the group screen when the start-live button is tapped, by
 * calling DakaGroupMemActivity.callCheckUserCreate. The click runs through AspectManager's around
 * advice, using a join point made from a static part built once when the class loads. Anything
 * thrown is rethrown unchanged.
 */
package com.sy.westudy.group.activity;

import closure.StartLiveClickClosure;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class StartLiveClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public StartLiveClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new StartLiveClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Filled once by the static initializer and reused by every click.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupMemActivity.java", StartLiveClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$6", "android.view.View", "v", "", "void"), 292);
    }

    /**
     * Each tap sends a new VIP request, so quick repeated taps start several request chains in
     * parallel.
     */
    public static final void onClickBody(StartLiveClickListener startLiveClickListener, View view, JoinPoint clickJoinPoint) {
        startLiveClickListener.activity.callCheckUserCreate();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets a checked throwable leave onClick without being declared or wrapped.
        throw (T) thrown;
    }

}
