/*
 * Handles the follow entry of the follow popup. A tap dismisses the popup and then unfollows or
 * follows the target user for the current user, depending on isFollow. onClick makes a join point
 * from staticPart and passes a FollowClosure of this listener, the view and the join point to
 * AspectManager, and onClickBody holds the toggle.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import com.sy.sgxy.widgets.ActionPopupWindow;

import closure.FollowClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class FollowToggleListener implements View.OnClickListener{
    public static a_2.a_3 staticPart = null;
    public final DiaryDetailActivity activity;
    /**
     * Fixed at construction from the relation showFollowMenu fetched. Each showFollowMenu call
     * builds a new popup and listener with a freshly read value.
     */
    public final boolean isFollow;
    public final ActionPopupWindow popupWindow;
    public final long userId;



    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailActivity.java", FollowToggleListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.DiaryDetailActivity$13", "android.view.View", "v", "", "void"), 531);
    }


    public static final void onClickBody(FollowToggleListener adapter, View v, a_2 joinPoint) {
        // The popup is dismissed in both branches before the request is sent.
        if (adapter.isFollow) {
            adapter.popupWindow.getPopupWindow().dismiss();
            adapter.activity.cancelFollow(adapter.activity.currentUserId, adapter.userId);
        } else {
            adapter.popupWindow.getPopupWindow().dismiss();
            adapter.activity.follow(adapter.activity.currentUserId, adapter.userId);
        }

    }

    public FollowToggleListener(DiaryDetailActivity activity, boolean isFollow, ActionPopupWindow popupWindow, long userId) {
        this.activity = activity;
        this.isFollow = isFollow;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }
    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, FollowToggleListener.this, FollowToggleListener.this, v);
            AspectManager.aspectOf().execute(new FollowClosure(new Object[]{FollowToggleListener.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Always throws its argument. The unchecked cast lets checked exceptions through, and the
        // RuntimeException return type exists only so throw rethrow(...) compiles.
        throw (T) throwable;
    }
}
