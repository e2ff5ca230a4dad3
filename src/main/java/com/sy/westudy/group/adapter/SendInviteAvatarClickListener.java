/*
 * Opens the sender's personal info screen when the avatar on a sent group invite is tapped.
 */
package com.sy.westudy.group.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

//发送的邀请头像打开用户
public class SendInviteAvatarClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final SocketMessage message;

    public SendInviteAvatarClickListener(GroupChatAdapter adapter, SocketMessage message){
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
        // The id comes from the message captured at bind time, parsed as a long.
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        adapter.context.startActivity(intent);
    }
}
