/*
 * Handles a click that dismisses a dialog and then calls exitRoom on the owning activity, without
 * touching local video. onClick does not run that body itself. It builds a join point from the
 * static part created in the class initializer and bundles it with the listener and view into a
 * closure. The closure goes to the AspectManager's around advice, which reaches
 * onClick_aroundBody0 through the closure's run. Throwables from that path are rethrown as they
 * are.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

class OpenViduActivity$ChatMessageReceiver$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity.ChatMessageReceiver chatReceiver;
    public final Dialog dialog;

    public OpenViduActivity$ChatMessageReceiver$8(OpenViduActivity.ChatMessageReceiver chatReceiver,
            final Dialog dialog) {
        this.dialog = dialog;
        this.chatReceiver = chatReceiver;
    }

    // Builds the static join point describing onClick.
    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java",
                OpenViduActivity$ChatMessageReceiver$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.live.OpenViduActivity$ChatMessageReceiver$8", "android.view.View", "v",
                        "", "void"),
                4089);
    }

    static {
        // Must run before any click, because onClick reads ajc$tjp_0 to build its join point.
        ajc$preClinit();
    }

    public static final void onClick_aroundBody0(OpenViduActivity$ChatMessageReceiver$8 listener, View view, JoinPoint jp) {
        listener.dialog.dismiss();
        // The dialog is dismissed before leaving the room, the same order the other listener in
        // this class family uses.
        listener.chatReceiver.activity.exitRoom();
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          Object [] args = {this, view, jp};
          // Element order in args matches the indices read by OnClickAction.run.
          aspectManager.aroundOnClick(new OpenViduActivity$ChatMessageReceiver$8$OnClickAction(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave onClick undeclared; the returned
        // RuntimeException exists only so callers can write throw.
        throw (T) thrown;
    }
}
