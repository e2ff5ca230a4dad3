/*
 * Makes a CloseRoomPopWindow option close the pop-up and call the activity's bottomCloseDialog
 * with 0 and 2, but only by way of AspectManager.aroundOnClick. Each click builds a join point,
 * packs it with this listener and the view into an OpenViduCloseRoomClickClosure, and passes the
 * linked join point to the aspect instance from aspectOf(). Activity and window are set once in
 * the constructor; the static join point part is built when the class loads.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click listener for a CloseRoomPopWindow option. The handler body is in onClickBody and
 * runs only through the closure given to the aspect.
 */
class OpenViduCloseRoomClickListener implements View.OnClickListener {
    /**
     * Starts as null and is filled by the static block below. That block runs after this
     * initializer because it comes later in the class.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final OpenViduActivity activity;
    /**
     * Used by onClickBody without a null check, so it must hold a window whose getPopupWindow()
     * returns a non-null pop-up when a click arrives.
     */
    public final CloseRoomPopWindow window;

    public OpenViduCloseRoomClickListener(OpenViduActivity activity, final CloseRoomPopWindow window) {
        this.window = window;
        this.activity = activity;
    }

    // Builds the static join point describing onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduCloseRoomClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$32", "android.view.View", "v", "", "void"),
                1944);
    }

    static {
        initStaticPart();
    }

    /**
     * The pop-up is dismissed before bottomCloseDialog(0, 2) is called. The jp argument is not
     * used.
     */
    public static final void onClickBody(OpenViduCloseRoomClickListener listener, View view, JoinPoint jp) {
        listener.window.getPopupWindow().dismiss();
        listener.activity.bottomCloseDialog(0, 2);
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          // This listener is both the executing object and the target; the clicked view is the
          // join point's only argument.
          JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          Object [] args = {this, view, jp};
          // onClick never calls the body itself; it runs only when the closure passed to
          // aroundOnClick is run.
          aspectManager.aroundOnClick(new OpenViduCloseRoomClickClosure(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so checked throwables pass through without
        // wrapping; the method never returns normally.
        throw (T) thrown;
    }
}
