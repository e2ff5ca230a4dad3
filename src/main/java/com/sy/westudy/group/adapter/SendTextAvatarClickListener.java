/*
 * Opens the sender's personal info screen when the avatar on a sent plain text message is tapped.
 */
package com.sy.westudy.group.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

//发送的文字消息点击头像打开用户个人页面
public class SendTextAvatarClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final SocketMessage message;

    public SendTextAvatarClickListener(GroupChatAdapter adapter, SocketMessage message){
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
        // The profile shown is the captured message's fromUserId, parsed as a long.
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        adapter.context.startActivity(intent);
    }
}
