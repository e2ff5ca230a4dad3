/*
 * Opens the chat screen for one friend row when its chat button is tapped. It passes the friend's
 * user id and nickname as extras under the keys toUserId and name.
 */
package com.sy.westudy.user.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.message.activity.ChatActivityKt;

public class ChatClickListener implements View.OnClickListener {
    private final FriendBean friend;
    private final MyStudyFriendsAdapter adapter;

    public ChatClickListener(MyStudyFriendsAdapter adapter,FriendBean friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {

        // Built from the adapter's context, which also starts the activity below.
        Intent intent = new Intent(MyStudyFriendsAdapter.getContext(adapter), ChatActivityKt.class);
        intent.putExtra("toUserId", friend.getFriendsUserId());
        intent.putExtra("name", friend.getFriendsUserNickName());
        MyStudyFriendsAdapter.getContext(adapter).startActivity(intent);
    }
}
