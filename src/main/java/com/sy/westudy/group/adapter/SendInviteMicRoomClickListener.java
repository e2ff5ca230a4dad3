/*
 * Joins the live room named in a sent mic invite when the row is tapped, with the same settings as
 * the received version.
 */
package com.sy.westudy.group.adapter;

import android.view.View;
import android.widget.Toast;

import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.SocketMessage;

//发送的连麦点击事件
public class SendInviteMicRoomClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final SocketMessage message;

    public SendInviteMicRoomClickListener(GroupChatAdapter adapter, SocketMessage message){
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        // The room id is contentId parsed as an int, the user is the adapter's userId, and the
        // room is not private.
        RoomJoiner roomJoiner = new RoomJoiner()
                .setContext(adapter.context)
                .setRoomId(Integer.parseInt(message.getContentId()))
                .setUserId(adapter.userId)
                .setPrivateRoom(false)
                .setOnError((msg)->{
                    // Error messages from RoomJoiner appear as long toasts; the callback returns
                    // null.
                    Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();
                    return null;
                });
        roomJoiner.startActivity();
    }
}
