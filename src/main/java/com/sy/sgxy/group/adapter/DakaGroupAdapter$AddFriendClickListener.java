/*
 * Click listener for the add-friend button in the user popup opened from a group row. It keeps the
 * adapter, the popup and the target user id. onClick wraps the click in an AspectJ join point and
 * passes a closure of the listener, view and join point to AspectManager.aroundOnClick.
 * handleClick holds the action: it closes the popup, then sends a friend request from the current
 * user to userId.
 */
package com.sy.sgxy.group.adapter;

import android.view.View;

import com.sy.sgxy.widgets.ActionPopupWindow;

import aspect.AspectManager;

import closure.AddFriendClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DakaGroupAdapter$AddFriendClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint;
    public final DakaGroupAdapter adapter;
    public final ActionPopupWindow popupWindow;
    public final long userId;

    static {
        initJoinPoints();
    }

    public DakaGroupAdapter$AddFriendClickListener(DakaGroupAdapter adapter, ActionPopupWindow popupWindow, long userId) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DakaGroupAdapter.java", DakaGroupAdapter$AddFriendClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.adapter.DakaGroupAdapter$4", "android.view.View", "v", "", "void"), 195);
    }

    public static final void handleClick(DakaGroupAdapter$AddFriendClickListener addFriendClickListener, View view, JoinPoint clickJoinPoint) {
        addFriendClickListener.popupWindow.getPopupWindow().dismiss();
        // The current user id is read from the adapter at click time, so it is whatever
        // onAttachedToRecyclerView loaded.
        DakaGroupAdapter.invokeAddFriend(addFriendClickListener.adapter, DakaGroupAdapter.getCurrentUserId(addFriendClickListener.adapter), addFriendClickListener.userId);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectManager manager = AspectManager.aspectOf();
            manager.aroundOnClick(new AddFriendClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged; the generic cast lets checked exceptions leave
     * onClick undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
