/*
 * Closes the user popup and sends a friend request from the current user, held on the activity, to
 * the user id given at construction.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.widgets.ItemFuncPopupWindow;

public class PopupDismissClickListener implements View.OnClickListener{
    private final DiaryDetailActivity activity;
    private final ItemFuncPopupWindow popupWindow;
    private final long userId;

    public PopupDismissClickListener(DiaryDetailActivity context, ItemFuncPopupWindow popupWindow, long userId){
        this.activity = context;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出框，再对该用户进行处理
        popupWindow.getPopupWindow().dismiss();
        activity.sendFriendRequest(activity.userId, userId);
    }

}
