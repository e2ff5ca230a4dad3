/*
 * Joins the live room named by a sent mic-invite card. contentId is parsed as the int room id, and
 * the adapter's currentUserId is boxed to Long for joinRoom.
 */
package com.sy.westudy.message.adapters;

import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;

class RoomJoinClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final SocketMessage message;

    public RoomJoinClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.joinRoom(Integer.parseInt(message.getContentId()), adapter.currentUserId);
    }
}
