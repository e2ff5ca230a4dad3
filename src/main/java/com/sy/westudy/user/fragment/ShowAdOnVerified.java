/*
 * Observer body for adShowStatus. Whatever value arrives, it calls the fragment's showAd with the
 * stored activity and closeAd. The value itself is ignored, so whether an ad shows depends on
 * kaipingOpen inside showAd.
 */
package com.sy.westudy.user.fragment;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowAdOnVerified extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SplashAdFragment fragment;
    public final Activity context;
    public final Function0<Unit> closeAd;

    public ShowAdOnVerified(SplashAdFragment fragment, Activity context, Function0<Unit> closeAd) {
        super(1);
        this.fragment = fragment;
        this.context = context;
        this.closeAd = closeAd;
    }

    @Override
    public Unit invoke(Boolean value) {
        this.fragment.showAd(context, closeAd);
        return Unit.INSTANCE;
    }
}
