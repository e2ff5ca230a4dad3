/*
 * Handles clicks on room cards: it records an analytics event and starts RoomJoiner with the
 * card's room id, the adapter's context and its currentUserId, and shows any error message as a
 * toast.
 */
package com.sy.sgxy.user.adapters;

import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.live.RoomJoiner;
import com.sy.sgxy.user.bean.HomeItemBean;
import com.umeng.analytics.MobclickAgent;

import g7.t_2;

public class JoinRoomClickListener implements View.OnClickListener {
    private final HomeUserAdapter adapter;
    private final HomeItemBean item;

    public JoinRoomClickListener(HomeUserAdapter adapter, HomeItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "TAB_CIR_MAIN_ROOM");
        // setPrivateRoom receives true when getPrivateRoom() is 0.
        new RoomJoiner()
                .setContext(adapter.context)
                .setRoomId(item.getRoomId())
                .setUserId(adapter.currentUserId)
                .setPrivateRoom(item.getPrivateRoom() == 0)
                .setOnError(this::showError)
                .startActivity();
    }

    private t_2 showError(String msg) {
        Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();
        return null;
    }
}
