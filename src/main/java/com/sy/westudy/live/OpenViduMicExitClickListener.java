/*
 * Makes a pop-up option close the CloseRoomPopWindow and call the activity's bottomCloseDialog
 * with 1 and 1, but only through AspectManager.aroundOnClick on the aspectOf() instance. Each
 * click gets a new join point, which onClick bundles with this listener and the view into an
 * OpenViduMicExitClickClosure and links before handing it to the aspect. The activity and window
 * are fixed at construction; the static join point part is built once when the class loads.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Pop-up option listener whose body dismisses the window and then calls bottomCloseDialog(1, 1).
 */
class OpenViduMicExitClickListener implements View.OnClickListener {
    /**
     * Filled from the static block after the null initializer has run. A click before class
     * initialization finishes is not possible.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final OpenViduActivity activity;
    /**
     * Dereferenced in onClickBody with no check, so it needs a window whose getPopupWindow() is
     * non-null by the time a click arrives.
     */
    public final CloseRoomPopWindow window;

    public OpenViduMicExitClickListener(OpenViduActivity activity, final CloseRoomPopWindow window) {
        this.window = window;
        this.activity = activity;
    }

    // Builds the static join point describing onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduMicExitClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$34", "android.view.View", "v", "", "void"),
                1960);
    }

    static {
        initStaticPart();
    }

    /**
     * Pop-up dismissal comes before bottomCloseDialog. jp is unused.
     */
    public static final void onClickBody(OpenViduMicExitClickListener listener, View view, JoinPoint jp) {
        listener.window.getPopupWindow().dismiss();
        listener.activity.bottomCloseDialog(1, 1);
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          // This listener serves as both executing object and target; the clicked view is the only
          // argument.
          JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          Object [] args = {this, view, jp};
          // The body runs only when the closure handed to the aspect is run. Any Throwable it
          // raises reaches the catch below.
          aspectManager.aroundOnClick(new OpenViduMicExitClickClosure(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so checked throwables leave unwrapped; the
        // method never returns normally.
        throw (T) thrown;
    }
}
