package com.sy.westudy.learntime;

import com.sy.westudy.live.bean.UserLiveStatusData;

import app.util.WsHttpApi;

import j8.Unit;

import org.jetbrains.annotations.NotNull;

import v8.Function1;

import w8.Intrinsics;

/**
 * Reads the in-room state from the live status reply and passes that Integer to the wrapped
 * function. fetchRoomState uses it.
 */
public final class RoomStateCallback extends WsHttpApi.Callback<UserLiveStatusData> {
    public final Function1<Integer, Unit> callback;

    public RoomStateCallback(Function1<? super Integer, Unit> f) {
        this.callback = (Function1<Integer, Unit>) f;
    }

    @Override
    public void onSuccess(@NotNull UserLiveStatusData result) {
        Intrinsics.f(result, "result");
        Integer roomState = result.getInRoomState();
        Function1<Integer, Unit> stateCallback = this.callback;
        Intrinsics.e(roomState, "roomState");
        stateCallback.invoke(roomState);
    }
}
