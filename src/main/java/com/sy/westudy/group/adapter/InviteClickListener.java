/*
 * Handles the invite button in the adapter's popup, using the same AspectJ click routing as
 * FollowClickListener. handleClick dismisses the popup, then sends a friend request from the
 * adapter's currentUserId to the stored target id.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import closure.InviteClickClosure;

import com.sy.westudy.widgets.ItemFuncPopupWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class InviteClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click; the factory arguments are
     * used as given.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final DakaGroupAdapter adapter;
    public final ItemFuncPopupWindow popup;
    public final long targetId;

    static {
        initStaticPart();
    }

    public InviteClickListener(DakaGroupAdapter adapter, ItemFuncPopupWindow popup,long targetId) {
        this.adapter = adapter;
        this.popup = popup;
        this.targetId = targetId;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupAdapter.java", InviteClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.DakaGroupAdapter$4", "android.view.View", "v", "", "void"), 186);
    }

    /**
     * Dismissal comes before the request is queued, so the popup closes even when the request
     * later fails.
     */
    public static final void handleClick(InviteClickListener inviteClickListener, View view, JoinPoint joinPoint){
        inviteClickListener.popup.getPopupWindow().dismiss();
        inviteClickListener.adapter.sendFriendRequest(inviteClickListener.adapter.currentUserId, inviteClickListener.targetId);
    }

    @Override
    public void onClick(View v) {
        // the click is routed through the click aspect, which runs handleClick
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundOnClick(new InviteClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable through an unchecked generic cast, so checked exceptions pass
     * through unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
