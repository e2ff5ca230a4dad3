/*
 * Handles taps on an audience avatar for MemberViewAdapter. onClick wraps the tap in a join point
 * and a MemberAudienceAvatarClickClosure and gives it to the AspectManager's
 * adapter_invoke_listener advice. The closure runs onClickAroundBody, which compares the stored
 * user id and roles with the tapped audience. It then does nothing, calls the adapter's guest
 * callback, or asks the adapter for that user's info.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler for an audience avatar. It captures the audience bound at the moment the row was
 * bound.
 */
class MemberAudienceAvatarClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    public final MemberViewAdapter adapter;

    public final Audiences audiences;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MemberViewAdapter.java", MemberAudienceAvatarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.live.ui.MemberViewAdapter$4",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                174);
    }

    public MemberAudienceAvatarClickListener(MemberViewAdapter adapter, Audiences audiences) {
        this.adapter = adapter;
        this.audiences = audiences;
    }

    public static final void onClickAroundBody(MemberAudienceAvatarClickListener listener, View view, JoinPoint joinPoint) {
        // The stored user id defaults to -1 when absent.
        long userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        // Clicks on your own avatar, or on an audience whose own role is 3, do nothing.
        if (userId == listener.audiences.getUserId() || listener.audiences.getUserRole() == 3) {
            return;
        }
        // Viewers with role 3 get the guest callback instead of the info dialog.
        if (listener.adapter.userRole == 3) { // 观众
            listener.adapter.guestClickAvatarListener.guestClick();
            return;
        }
        // The arguments are the tapped user's id and role, the viewer's role, the viewer's stored
        // id, and the audience's room.
        listener.adapter.getUserInfo(listener.audiences.getUserId(), listener.audiences.getUserRole(),
                listener.adapter.userRole, userId, listener.audiences.getRoomId());
    }

    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The state array order {listener, view, join point} must match the casts in the
            // closure's run method.
            AspectManager.aspectOf().adapter_invoke_listener(new MemberAudienceAvatarClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, without wrapping it. The return type exists only so
     * callers can write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
