/*
 * Confirm callback for the unfriend dialog. When the user confirms, it takes the adapter, friend
 * and holder from the FriendClickListener that created it. It then requests removal with the
 * adapter's current user id and the friend's user id.
 */
package com.sy.westudy.user.adapters;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class UnfriendConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    private final FriendClickListener listener;

    public UnfriendConfirmListener(FriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        MyFriendsAdapter adapter = listener.adapter;
        MyFriendsAdapter.callRemoveFriend(
                adapter,
                MyFriendsAdapter.getCurrentUserId(adapter),
                listener.friend.getFriendsUserId(),
                listener.holder
        );
    }
}
