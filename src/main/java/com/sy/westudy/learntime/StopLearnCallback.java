package com.sy.westudy.learntime;

import com.sy.westudy.learntime.bean.LearnAllData;

import app.util.WsHttpApi;

import j8.Unit;

import org.jetbrains.annotations.NotNull;

import v8.Function1;

import w8.Intrinsics;

/**
 * Passes a successful LearnAllData reply to the wrapped function. requestStop uses it.
 */
public final class StopLearnCallback extends WsHttpApi.Callback<LearnAllData> {
    public final Function1<LearnAllData, Unit> callback;

    public StopLearnCallback(Function1<? super LearnAllData, Unit> f) {
        this.callback = (Function1<LearnAllData, Unit>) f;
    }

    @Override
    public void onSuccess(@NotNull LearnAllData result) {
        Intrinsics.f(result, "result");
        this.callback.invoke(result);
    }
}
