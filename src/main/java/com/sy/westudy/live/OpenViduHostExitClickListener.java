/*
 * Makes a close-room pop-up button dismiss the pop-up and call the activity's bottomCloseDialog
 * with 0 and 1, routed through AspectManager.aroundClick. onClick builds a join point per click
 * and passes it to the aspect, linked to an OpenViduHostExitClickClosure that holds this listener,
 * the view and the join point. The body in onClickBody runs only when that closure runs. Window
 * and activity are fixed at construction; the static join point part is shared.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for a button in the close-room pop-up captured when the listener is made; the click
 * goes through AspectManager.aroundClick.
 */
class OpenViduHostExitClickListener implements android.view.View.OnClickListener {
    /**
     * Read by onClickBody without a null check; its getPopupWindow() must return a non-null pop-up
     * when a click is handled.
     */
    public final CloseRoomPopWindow window;
    public final OpenViduActivity activity;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduHostExitClickListener(OpenViduActivity activity, CloseRoomPopWindow closeRoomPopWindow) {
        this.activity = activity;
        this.window = closeRoomPopWindow;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduHostExitClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$31", "android.view.View", "v", "", "void"), 1936);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint;
            joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            // Slot order (listener, View, join point) must match the casts in the closure's run.
            aspectManager.aroundClick(new OpenViduHostExitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick can declare no checked exceptions, so any Throwable is passed up unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(OpenViduHostExitClickListener listener, View v, JoinPoint joinPoint) {
        // The pop-up is dismissed before bottomCloseDialog(0, 1) runs, so it always closes on this
        // click.
        listener.window.getPopupWindow().dismiss();
        listener.activity.bottomCloseDialog(0, 1);
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type lets onClick write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
