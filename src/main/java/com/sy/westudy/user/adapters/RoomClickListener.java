/*
 * Click handler for the join button on live-room rows of HomeUserAdapter. It logs an analytics
 * event, then passes the context, room id, current user id and private flag to RoomJoiner and
 * calls its startActivity. Errors that RoomJoiner reports appear as a long toast.
 */
package com.sy.westudy.user.adapters;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.user.bean.HomeItemBean;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

public class RoomClickListener implements View.OnClickListener{
    private final HomeItemBean bean;
    private final HomeUserAdapter adapter;

    public RoomClickListener(HomeUserAdapter adapter, HomeItemBean homeItemBean) {
        this.adapter = adapter;
        this.bean = homeItemBean;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(HomeUserAdapter.getContext(adapter), "TAB_CIR_MAIN_ROOM");
        // Only a value of exactly 1 marks the room as private.
        boolean privateRoom = bean.getPrivateRoom() == 1;
        Log.e("11111111", "" + privateRoom);
        new RoomJoiner()
                .setContext(HomeUserAdapter.getContext(adapter))
                .setRoomId(bean.getRoomId())
                .setUserId(HomeUserAdapter.getCurrentUserId(adapter))
                .setPrivateRoom(privateRoom)
                .setOnError(this::showError)
                .startActivity();
    }

    /**
     * Returns Kotlin Unit so that it fits the callback that setOnError takes. The value it returns
     * is null.
     */
    private Unit showError(String err) {
        Toast.makeText(HomeUserAdapter.getContext(adapter), err, Toast.LENGTH_LONG).show();
        return null;
    }
}
