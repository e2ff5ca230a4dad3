/*
 * Handles the apply-mic tile click in VideoViewAdapter. onClick creates a JoinPoint from the
 * static part built when the class loads and packs the listener, view and join point into a
 * VideoApplyMicClickClosure. It passes the linked join point to AspectManager.execute, so
 * handleClick runs only when that advice proceeds. handleClick either shows a toast when the
 * adapter has no applyMicListener or calls applyMic on it. Any throwable leaves onClick unchanged.
 */
package com.sy.westudy.live.ui;

import android.view.View;
import android.widget.Toast;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on the extra tile for any user role other than 0.
 */
class VideoApplyMicClickListener implements View.OnClickListener {
    /**
     * Null until initJoinPoints runs in the static initializer. After that, every instance shares
     * it.
     */
    private static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
    public final VideoViewAdapter adapter;

    public VideoApplyMicClickListener(VideoViewAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(VideoViewAdapter.class.getSimpleName()+".java", VideoApplyMicClickListener.class);
        // The type string is built from VideoViewAdapter's name plus a suffix, so renaming
        // VideoViewAdapter changes what the join point reports.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", VideoViewAdapter.class.getName() + "$4", "android.view.View", "v", "", "void"), 230);
    }

    public static final void handleClick(final VideoApplyMicClickListener captures, View v, JoinPoint joinPoint){
        // With no apply listener, the room is treated as not allowing mic linking. A toast says so
        // and nothing else happens.
        if(captures.adapter.applyMicListener == null){
            Toast.makeText(captures.adapter.context, "此房间禁止连麦", Toast.LENGTH_LONG).show();
            return;
        }
        captures.adapter.applyMicListener.applyMic();
    }

    @Override
    public void onClick(View v) {
        try {
            // The handler runs only if AspectManager executes the closure, and throwables pass
            // through unchanged.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            VideoApplyMicClickClosure closure = new VideoApplyMicClickClosure(args);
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
