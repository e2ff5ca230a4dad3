/*
 * Forwards the invite-mic tile click to the adapter's inviteMicListener. onClick builds a
 * JoinPoint from the static part prepared when the class loads and wraps it with the listener and
 * view in a VideoInviteMicClickClosure. It passes the linked join point to AspectManager.execute,
 * which decides whether handleClick runs. Unlike the apply-mic path, a missing listener gives the
 * user no feedback.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on the extra tile when the user role is 0.
 */
class VideoInviteMicClickListener implements View.OnClickListener {
    /**
     * Assigned once by initJoinPoints from the static block and shared across instances.
     */
    private static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
    public final VideoViewAdapter adapter;

    public VideoInviteMicClickListener(VideoViewAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(VideoViewAdapter.class.getSimpleName()+".java", VideoInviteMicClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", VideoViewAdapter.class.getName() + "$3", "android.view.View", "v", "", "void"), 219);
    }

    public static final void handleClick(final VideoInviteMicClickListener captures, View v, JoinPoint joinPoint){
        // With no invite listener set, the click is silently ignored.
        if(captures.adapter.inviteMicListener == null){
            return;
        }
        // The listener is read at click time, so a listener set after binding still gets the
        // click.
        captures.adapter.inviteMicListener.inviteMic();
    }

    @Override
    public void onClick(View v) {
        try {
            // The handler runs only if AspectManager executes the closure, and throwables pass
            // through unchanged.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.getInstance();
            // Kept in the order VideoInviteMicClickClosure.run reads back: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            VideoInviteMicClickClosure closure = new VideoInviteMicClickClosure(args);
            manager.execute(closure.linkClosureAndJoinPoint(69648));
        }catch (Throwable t){
            throw rethrow(t);
        }
    }

    // Rethrows any throwable from the advice unchanged, without wrapping checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
