/*
 * Handles a tap on a publisher's avatar in the member list. onClick builds a JoinPoint, packs it
 * with the listener and view into a MemberPublisherAvatarClickClosure and hands it to
 * AspectManager's advice, so onClickAroundBody runs only when that advice proceeds. The body
 * compares the stored uid with the tapped publisher's id and sends audience viewers to
 * guestClickAvatarListener. Otherwise it asks the adapter for the publisher's info. Throwables
 * pass through onClick unchanged.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Click handler for a publisher avatar. It captures the publisher bound at the moment the row was
 * bound.
 */
class MemberPublisherAvatarClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    public final MemberViewAdapter adapter;

    public final Publishers publishers;

    static {
        preClinit();
    }

    /**
     * Builds the static join-point description once, when the class loads, and reuses it for every
     * click.
     */
    private static void preClinit() {
        Factory factory = new Factory("MemberViewAdapter.java", MemberPublisherAvatarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sy.westudy.live.ui.MemberViewAdapter$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                119);
    }

    public MemberPublisherAvatarClickListener(MemberViewAdapter adapter, Publishers publishers) {
        this.adapter = adapter;

        this.publishers = publishers;
    }

    public static final void onClickAroundBody(MemberPublisherAvatarClickListener listener, View view, JoinPoint joinPoint) {
        // The stored user id defaults to -1 when absent. A click on your own avatar does nothing.
        long userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        // For example, a stored uid of 42 tapping publisher 42 stops here. Without a stored uid,
        // -1 is compared instead, so a publisher whose id is not -1 goes on.
        if (userId == listener.publishers.getUserId()) {
            return;
        }
        // Audience viewers get the guest callback instead of the info dialog.
        if (listener.adapter.userRole == 3) { // 观众
            // Throws NullPointerException if the adapter's guestClickAvatarListener is unset.
            listener.adapter.guestClickAvatarListener.guestClick();
            return;
        }
        // The publisher's role is passed as the owner flag.
        listener.adapter.getUserInfo(listener.publishers.getUserId(), listener.publishers.getUserRole(),
                listener.adapter.userRole, userId, listener.publishers.getRoomId());
    }

    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // MemberPublisherAvatarClickClosure.run reads this array back by index: listener, then
            // view, then join point.
            AspectManager.aspectOf().adapter_invoke_listener(new MemberPublisherAvatarClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked or not, without wrapping it. The RuntimeException
     * return type only lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
