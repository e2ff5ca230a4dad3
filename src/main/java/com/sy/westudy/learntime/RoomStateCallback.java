/*
 * Turns a UserLiveStatusData reply into its in-room state Integer and passes it to the wrapped
 * function, so callers see only that one value.
 */
package com.sy.westudy.learntime;

import com.sy.westudy.live.bean.UserLiveStatusData;

import app.util.WsHttpApi;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class RoomStateCallback extends WsHttpApi.Callback<UserLiveStatusData> {
    public final Function1<Integer, Unit> callback;

    public RoomStateCallback(Function1<? super Integer, Unit> f) {
        this.callback = (Function1<Integer, Unit>) f;
    }

    @Override
    public void onSuccess(@NotNull UserLiveStatusData result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Integer roomState = result.getInRoomState();
        Function1<Integer, Unit> stateCallback = this.callback;
        // Throws if the reply carries a null room state, so the function never receives null.
        Intrinsics.checkNotNullExpressionValue(roomState, "roomState");
        stateCallback.invoke(roomState);
    }
}
