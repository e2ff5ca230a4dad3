/*
 * Handles the follow choice in a user popup. The follow state captured at construction decides
 * whether the current user unfollows or follows the target user. The state is fixed when the
 * listener is built, so the popup must be rebuilt whenever that state changes.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.widgets.ItemFuncPopupWindow;

public class PopupChoiceClickListener implements View.OnClickListener {
    private final DiaryDetailActivity activity;
    private final boolean following;
    private final ItemFuncPopupWindow popupWindow;
    private final long userId;

    public PopupChoiceClickListener(DiaryDetailActivity context, boolean following, ItemFuncPopupWindow popupWindow, long userId){
        this.activity = context;
        this.following = following;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出框，再根据是否已关注进行处理
        if (following) {
            // In both branches the popup is dismissed before the request is made.
            popupWindow.getPopupWindow().dismiss();
            // activity.userId is the current user, and the userId field is the user shown in the
            // popup.
            activity.cancelFollow(activity.userId, userId);
        } else {
            // 不是已经关注，那就关注
            popupWindow.getPopupWindow().dismiss();
            activity.follow(activity.userId, userId);
        }
    }
}
