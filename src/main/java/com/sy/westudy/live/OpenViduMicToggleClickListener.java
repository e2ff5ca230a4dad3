/*
 * Handles a mic button click by passing it to AspectManager.aroundOnClick on the aspectOf()
 * instance, with the body wrapped in an OpenViduMicToggleClickClosure. When the aspect runs that
 * closure, onClickBody calls the activity's openAndCloseMic with the clicked view and 1. A join
 * point is built on every click from a static part that all instances share and that is made once
 * when the class loads.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Mic-toggle click listener. It holds only the activity.
 */
class OpenViduMicToggleClickListener implements View.OnClickListener {
    /**
     * Built by initStaticPart from the static block after this null initializer, so every click
     * sees a non-null value.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final OpenViduActivity activity;

    public OpenViduMicToggleClickListener(OpenViduActivity activity) {
        this.activity = activity;
    }

    // Builds the static join point describing onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduMicToggleClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$9", "android.view.View", "v", "", "void"),
                772);
    }

    static {
        initStaticPart();
    }

    /**
     * The clicked view and 1 are passed straight to openAndCloseMic. jp is unused.
     */
    public static final void onClickBody(OpenViduMicToggleClickListener listener, View view, JoinPoint jp) {
        listener.activity.openAndCloseMic(view, 1);
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          // The listener is both executing object and target, and the view is the join point's
          // only argument.
          JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          // linkClosureAndJoinPoint takes the join point from the last slot, so jp must stay at
          // the end.
          Object [] args = {this, view, jp};
          // onClick never runs the body directly; only the closure given to aroundOnClick does.
          aspectManager.aroundOnClick(new OpenViduMicToggleClickClosure(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type lets onClick write throw
        // rethrowUnchecked(...).
        throw (T) thrown;
    }
}
