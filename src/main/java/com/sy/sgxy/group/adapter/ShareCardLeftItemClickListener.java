/*
 * Joins the live room a direction-1 share card points at when the card is tapped. It configures a
 * RoomJoiner with the adapter's context, the card's content id as an int room id, the current user
 * id and a non-private flag, then starts it.
 */
package com.sy.sgxy.group.adapter;

import static com.sy.sgxy.group.adapter.GroupChatAdapter.getContext;
import static com.sy.sgxy.group.adapter.GroupChatAdapter.getCurrentUserId;

import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.live.RoomJoiner;
import com.sy.sgxy.live.bean.SocketMessage;

import g7.t_2;

public class ShareCardLeftItemClickListener implements View.OnClickListener {
    private final com.sy.sgxy.group.adapter.GroupChatAdapter adapter;
    private final SocketMessage message;

    public ShareCardLeftItemClickListener(GroupChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // contentId must parse as an int, or parseInt throws before RoomJoiner starts.
        // currentUserId is read at click time.
        new RoomJoiner()
                .setContext(getContext(adapter))
                .setRoomId(Integer.parseInt(message.getContentId()))
                .setUserId(getCurrentUserId(adapter))
                .setPrivateRoom(false)           // 是否私有房间
                .setOnError(this::showError)        // 设置错误回调
                .startActivity();
    }

    /**
     * Error callback for RoomJoiner. It shows the given text as a long toast and returns null as
     * its declared result.
     */
    private t_2 showError(String s) {
        Toast.makeText(getContext(adapter), s, Toast.LENGTH_LONG).show();
        return null;
    }
}
