/*
 * Click listener for a dialog button shown by the chat message receiver. A click dismisses the
 * dialog, switches local video back on when the activity's worker exists, and then leaves the
 * room. onClick does not do this work itself. It wraps the static body in a closure and hands it
 * to AspectManager's around-click advice, so the body runs only if that advice proceeds.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class AgoraActivity$ChatMessageReceiver$6 implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance. Each click derives a
     * fresh join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final Dialog val$dialog;
    public final AgoraActivity.ChatMessageReceiver this$1;

    static {
        AgoraActivity$ChatMessageReceiver$6.ajc$preClinit();
    }

    public AgoraActivity$ChatMessageReceiver$6(final AgoraActivity.ChatMessageReceiver this$1, final Dialog val$dialog) {
        this.this$1 = this$1;
        this.val$dialog = val$dialog;
    }

    /**
     * Describes the execution of onClick(View). It runs from the static block so that the static
     * part exists before any click.
     */
    private static void ajc$preClinit() {
        final Factory joinPointFactory = new Factory("AgoraActivity.java", AgoraActivity$ChatMessageReceiver$6.class);
        ajc$tjp_0 = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$ChatMessageReceiver$6", "android.view.View", "v", "", "void"), 3445);
    }

    public static final void onClick_aroundBody0(final AgoraActivity$ChatMessageReceiver$6 agoraActivity$ChatMessageReceiver$6, final View view, final JoinPoint joinPoint) {
        agoraActivity$ChatMessageReceiver$6.val$dialog.dismiss();
        // If worker() returns null, re-enabling video is skipped, but the room is still exited.
        if (agoraActivity$ChatMessageReceiver$6.this$1.this$0.worker() != null) {
            agoraActivity$ChatMessageReceiver$6.this$1.this$0.worker().getRtcEngine().enableLocalVideo(true);
        }
        agoraActivity$ChatMessageReceiver$6.this$1.this$0.exitRoom();
    }

    @Override
    public void onClick(final View view) {
        try {
            // The array order here must match the casts in the closure's run method.
            AspectManager.aspectOf().aroundOnClick(new AgoraActivity$ChatMessageReceiver$6$AjcClosure1(new Object[] { this, view, Factory.makeJP(AgoraActivity$ChatMessageReceiver$6.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Throwables from the advice, checked ones included, leave onClick unchanged.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
