/*
 * Handles the follow button in the adapter's popup. A click is wrapped in an AspectJ join point
 * and handed to AspectManager's around advice. handleClick dismisses the popup, then calls
 * unfollowUser when the target is already followed, or followUser otherwise. Both calls pass the
 * adapter's currentUserId as it stands at click time, along with the stored target id.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import com.sy.westudy.widgets.ItemFuncPopupWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class FollowClickListener implements View.OnClickListener {
    /**
     * A static join-point descriptor, built once in the static initializer and shared by every
     * click. The strings and numbers given to the factory are used as given.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final DakaGroupAdapter adapter;
    public final boolean following;
    public final ItemFuncPopupWindow popup;
    public final long targetId;

    static {
        initStaticPart();
    }

    public FollowClickListener(DakaGroupAdapter adapter, boolean following, ItemFuncPopupWindow popup,long targetId) {
        this.adapter = adapter;
        this.following = following;
        this.popup = popup;
        this.targetId = targetId;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupAdapter.java", FollowClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.DakaGroupAdapter$5", "android.view.View", "v", "", "void"), 198);
    }

    /**
     * The popup is dismissed before the request is queued; the adapter's toasts report the result
     * later.
     */
    public static final void handleClick(FollowClickListener followClickListener, View view, JoinPoint joinPoint){
        if (followClickListener.following) {
            followClickListener.popup.getPopupWindow().dismiss();
            followClickListener.adapter.unfollowUser(followClickListener.adapter.currentUserId, followClickListener.targetId);
        } else {
            followClickListener.popup.getPopupWindow().dismiss();
            followClickListener.adapter.followUser(followClickListener.adapter.currentUserId, followClickListener.targetId);
        }
    }

    @Override
    public void onClick(View v) {
        // the click is routed through the click aspect, which runs handleClick
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundOnClick(new FollowClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets any Throwable from the advice, including checked ones, pass through
     * unchanged without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
