/*
 * On click, closes a CloseRoomPopWindow and asks the activity for bottomCloseDialog(1, 3). onClick
 * does not do this itself: it builds a join point from the static part made at class load, stores
 * listener, view and join point in an OpenViduXiaMicClickClosure and passes it to AspectManager's
 * aroundOnClick, whose advice runs onClickBody through the closure. Throwables from that path
 * leave onClick unchanged.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click listener for another CloseRoomPopWindow option. It differs from the close-room and
 * mic-exit listeners only in its bottomCloseDialog arguments.
 */
class OpenViduXiaMicClickListener implements View.OnClickListener {
    /**
     * Set by the static block, which follows this null initializer, so it is non-null before any
     * click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final OpenViduActivity activity;
    public final CloseRoomPopWindow window;

    public OpenViduXiaMicClickListener(OpenViduActivity activity, final CloseRoomPopWindow window) {
        this.window = window;
        this.activity = activity;
    }

    // Builds the static join point describing onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduXiaMicClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$33", "android.view.View", "v", "", "void"),
                1952);
    }

    static {
        initStaticPart();
    }

    /**
     * Dismisses the pop-up first, then calls bottomCloseDialog(1, 3). jp is not used.
     */
    public static final void onClickBody(OpenViduXiaMicClickListener listener, View view, JoinPoint jp) {
        // The pop-up is taken from the window at click time, not stored in the listener.
        listener.window.getPopupWindow().dismiss();
        // If dismiss throws, bottomCloseDialog is never reached.
        listener.activity.bottomCloseDialog(1, 3);
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          // The order must match the indexes that OpenViduXiaMicClickClosure.run reads
          // back.
          Object [] args = {this, view, jp};
          // If the advice does not proceed, the pop-up stays open and no dialog is requested.
          aspectManager.aroundOnClick(new OpenViduXiaMicClickClosure(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so checked throwables pass through without a throws
        // clause.
        throw (T) thrown;
    }
}
