/*
 * Handles the reply to the ad-status request that SplashAdFragment makes. On success it shows the
 * study day count in the title, stores whether the splash ad is on, and then sets adShowStatus to
 * true. On error it only logs and still sets adShowStatus to true, so code waiting on that value
 * runs either way.
 */
package com.sy.westudy.user.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sy.westudy.user.bean.AdIsShowData;

import kotlin.jvm.internal.Intrinsics;

import util.UserApi;

import org.jetbrains.annotations.NotNull;

public final class AdStatusCallback extends UserApi.Callback<AdIsShowData> {
    public final TextView titleView;
    public final SplashAdFragment fragment;

    public AdStatusCallback(TextView titleView, SplashAdFragment fragment) {
        this.titleView = titleView;
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(@NotNull AdIsShowData result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // A missing day count is shown as 0.
        long registeredDay = result.getRegisteredDay() == null ? 0L : result.getRegisteredDay();

        this.titleView.setText("你坚持学习的第" + registeredDay + "天");
        this.titleView.setVisibility(View.VISIBLE);
        // Only a status of exactly 1 turns the ad on. This must be set before adShowStatus below,
        // because observers of that value call showAd, which reads this flag.
        this.fragment.kaipingOpen = result.getKaipingStatus() == 1;
        this.fragment.adShowStatus.setValue(Boolean.TRUE);
    }

    @Override
    public void onError(@NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");
        Log.d(this.fragment.getLogTag(), "onError: 网请求失败");
        this.fragment.adShowStatus.setValue(Boolean.TRUE);
    }
}
