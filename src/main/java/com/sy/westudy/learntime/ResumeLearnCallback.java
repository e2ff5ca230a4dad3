/*
 * Wraps a Kotlin function as a WsHttpApi callback. A successful LearnAllData reply is checked for
 * null, then forwarded unchanged to that function.
 */
package com.sy.westudy.learntime;

import com.sy.westudy.learntime.bean.LearnAllData;

import app.util.WsHttpApi;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ResumeLearnCallback extends WsHttpApi.Callback<LearnAllData> {
    public final Function1<LearnAllData, Unit> callback;

    public ResumeLearnCallback(Function1<? super LearnAllData, Unit> f) {
        // The cast narrows the wildcard so the stored function accepts LearnAllData.
        this.callback = (Function1<LearnAllData, Unit>) f;
    }

    @Override
    public void onSuccess(@NotNull LearnAllData result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.invoke(result);
    }
}
