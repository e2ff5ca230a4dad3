/*
 * Click listener for the follow or unfollow entry of the user popup opened from a group row. It
 * captures the popup, the target user id and whether the user was already followed when the popup
 * was built. onClick wraps the click in an AspectJ join point and passes a closure of the
 * listener, view and join point to AspectManager.aroundOnClick. handleClick holds the action taken
 * for the tap.
 */
package com.sy.sgxy.group.adapter;

import android.view.View;

import com.sy.sgxy.widgets.ActionPopupWindow;

import aspect.AspectManager;

import closure.FollowToggleClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DakaGroupAdapter$FollowToggleClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint;
    public final DakaGroupAdapter adapter;
    /**
     * Captured when the popup is built and never updated, so it fixes the action for the whole
     * life of this popup.
     */
    public final boolean following;
    public final ActionPopupWindow popupWindow;
    public final long userId;

    static {
        initJoinPoints();
    }

    public DakaGroupAdapter$FollowToggleClickListener(DakaGroupAdapter adapter, boolean following, ActionPopupWindow popupWindow, long userId) {
        this.adapter = adapter;
        this.following = following;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DakaGroupAdapter.java", DakaGroupAdapter$FollowToggleClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.adapter.DakaGroupAdapter$5", "android.view.View", "v", "", "void"), 207);
    }

    public static final void handleClick(DakaGroupAdapter$FollowToggleClickListener followToggleClickListener, View view, JoinPoint clickJoinPoint) {
        // When following is true the tap unfollows userId, otherwise it follows userId. Both paths
        // dismiss the popup first and pass the current user id, read at click time, as the acting
        // user.
        if (followToggleClickListener.following) {
            followToggleClickListener.popupWindow.getPopupWindow().dismiss();
            DakaGroupAdapter.invokeCancelFollow(followToggleClickListener.adapter, DakaGroupAdapter.getCurrentUserId(followToggleClickListener.adapter), followToggleClickListener.userId);
            return;
        }
        followToggleClickListener.popupWindow.getPopupWindow().dismiss();
        DakaGroupAdapter.invokeFollow(followToggleClickListener.adapter, DakaGroupAdapter.getCurrentUserId(followToggleClickListener.adapter), followToggleClickListener.userId);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectManager manager = AspectManager.aspectOf();
            manager.aroundOnClick(new FollowToggleClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged, whether checked or not.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
