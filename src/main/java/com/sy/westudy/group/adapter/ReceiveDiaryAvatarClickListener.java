/*
 * Opens the personal info screen for the sender of a received diary or comment share when its
 * avatar is tapped.
 */
package com.sy.westudy.group.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

//接收的分享头像打开个人资料
public class ReceiveDiaryAvatarClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final SocketMessage message;

    public ReceiveDiaryAvatarClickListener(GroupChatAdapter adapter, SocketMessage message){
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
        // fromUserId is parsed as a long for the "userId" extra, the same as in the other avatar
        // listeners.
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        adapter.context.startActivity(intent);
    }
}
