/*
 * Responds to a tap on a VideoViewAdapter video surface. onClick builds a JoinPoint from the
 * static part made when the class loads, wraps it with the listener and view in a
 * VideoUserInfoClickClosure and passes it to AspectManager.execute. handleClick looks up the
 * publisher by the stored position and ignores a tap on your own tile. Otherwise it calls the
 * adapter's getUserInfo, or starts LoginSelectionPage when the viewer's role is 3.
 */
package com.sy.westudy.live.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.utils.SharedPreUtil;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on a video surface. It opens the tapped publisher's profile, or the login page for role 3.
 */
class VideoUserInfoClickListener implements View.OnClickListener {
    /**
     * Captured when the listener is built. The lookup reads whatever entry sits at this position
     * at click time.
     */
    public final int position;
    public final VideoViewAdapter adapter;
    private static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public VideoUserInfoClickListener(VideoViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(VideoViewAdapter.class.getSimpleName()+".java", VideoUserInfoClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", VideoViewAdapter.class.getName() + "$1", "android.view.View", "v", "", "void"), 151);
    }

    public static final void handleClick(final VideoUserInfoClickListener captures, View v, JoinPoint joinPoint) {
        final Publishers publishers = captures.adapter.mUidsPublishers.get(captures.position);
        SharedPreferences sharedPref = SharedPreUtil.getInstance().getPreferences();
        // The uid is read from preferences on every click and is -1 when absent.
        long userId = sharedPref.getLong("pOCXx_uid", -1);

        // Tapping your own tile does nothing.
        if(userId == publishers.getUserId()) return;

        if (captures.adapter.userRole != 3) {
            // The viewer's uid goes last and may be the -1 default when none is stored.
            captures.adapter.getUserInfo(publishers.getUserId(), captures.adapter.userRole, publishers.getRoomId(), userId);
        }
        else{
            Intent intent = new Intent(captures.adapter.context, LoginSelectionPage.class);
            captures.adapter.context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The handler is not called directly. It is wrapped with its join point in a closure
            // and passed to AspectManager, which decides whether handleClick runs. Any throwable
            // passes through unchanged.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.getInstance();
            // The order must match VideoUserInfoClickClosure.run: listener, view, join point.
            Object[] args = {this, v, joinPoint};
            VideoUserInfoClickClosure closure = new VideoUserInfoClickClosure(args);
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
