/*
 * Handles a click that dismisses a dialog, turns local video back on through the activity's worker
 * when one exists, and then calls exitRoom on the owning activity. The click body does not run
 * directly. onClick packs the listener, the view and a join point into a closure; the join point
 * is built from the static part set up in the class initializer. That closure goes to the
 * AspectManager's around advice, which reaches onClick_aroundBody0 through the closure's run. Any
 * throwable from that path is rethrown unchanged.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

class OpenViduActivity$ChatMessageReceiver$7 implements View.OnClickListener {
    /**
     * Filled once by the static initializer through ajc$preClinit; onClick builds every join point
     * from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity.ChatMessageReceiver chatReceiver;
    public final Dialog dialog;

    public OpenViduActivity$ChatMessageReceiver$7(OpenViduActivity.ChatMessageReceiver chatReceiver,
            final Dialog dialog) {
        this.dialog = dialog;
        this.chatReceiver = chatReceiver;
    }

    // Builds the static join point describing onClick.
    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java",
                OpenViduActivity$ChatMessageReceiver$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.live.OpenViduActivity$ChatMessageReceiver$7", "android.view.View", "v",
                        "", "void"),
                4048);
    }

    static {
        ajc$preClinit();
    }

    public static final void onClick_aroundBody0(OpenViduActivity$ChatMessageReceiver$7 listener, View view, JoinPoint jp) {
        listener.dialog.dismiss();
        // Local video is re-enabled only when the activity has a worker; exitRoom below runs in
        // either case.
        if (listener.chatReceiver.activity.worker() != null) {
            listener.chatReceiver.activity.worker().getRtcEngine().enableLocalVideo(true);
        }
        listener.chatReceiver.activity.exitRoom();
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          // The order must match the indices that OnClickAction.run reads: listener first, then
          // view, then join point.
          Object [] args = {this, view, jp};
          aspectManager.aroundOnClick(new OpenViduActivity$ChatMessageReceiver$7$OnClickAction(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked throwable escapes
        // onClick without a throws clause. The RuntimeException return type is never produced; it
        // only lets the caller write throw.
        throw (T) thrown;
    }
}
