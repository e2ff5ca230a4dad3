/*
 * Starts ending a partnership from a friends-list row. A click opens a confirmation dialog whose
 * confirm callback, UnfriendConfirmListener, reads this object's public adapter, friend and holder
 * fields to send the removal request. The dialog is widened to 80% of the screen width after it is
 * shown.
 */
package com.sy.westudy.user.adapters;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

public class FriendClickListener implements View.OnClickListener {
    public final MyFriendsAdapter adapter;
    public final FriendBean friend;
    public final MyFriendsAdapter.FriendViewHolder holder;

    public FriendClickListener(MyFriendsAdapter adapter, FriendBean friend, MyFriendsAdapter.FriendViewHolder holder) {
        this.adapter = adapter;
        this.friend = friend;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        showUnfriendDialog(v);
    }

    private void showUnfriendDialog(View v) {
        // 创建确认对话框
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(MyFriendsAdapter.getContext(adapter));
        commonConfirmDialog.setDialogTitle("是否要解除结伴？");
        commonConfirmDialog.setConfirmCallback(new UnfriendConfirmListener(this));
        commonConfirmDialog.show();

        //手机屏幕尺寸适配
        WindowManager.LayoutParams p = commonConfirmDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // context or this throws ClassCastException.
        Display display = ((Activity) MyFriendsAdapter.getContext(adapter)).getWindowManager().getDefaultDisplay();
        // Example: a 1080-pixel-wide display gives a dialog width of 864.
        p.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度的80%
        commonConfirmDialog.getWindow().setAttributes(p);

    }
}
