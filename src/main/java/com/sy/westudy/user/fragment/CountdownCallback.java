/*
 * Callback given to the ad manager when the splash ad is shown. When it receives true, it restarts
 * the fragment's close timer at 5000 ms and shows the close text. When it receives false, it calls
 * closeAd at once.
 */
package com.sy.westudy.user.fragment;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SplashAdFragment fragment;
    public final Function0<Unit> closeAd;

    public CountdownCallback(SplashAdFragment fragment, Function0<Unit> closeAd) {
        super(1);
        this.fragment = fragment;
        this.closeAd = closeAd;
    }

    @Override
    public Unit invoke(Boolean proceed) {
        if (proceed) {
            // Removing the runnable first leaves only one pending close. Without this, the 6000 ms
            // timer from checkAndShowAd would also fire.
            this.fragment.getMainHandler().removeCallbacks(this.fragment.delayedRunnable);
            this.fragment.getMainHandler().postDelayed(this.fragment.delayedRunnable, 5000);
            this.fragment.closeAdTextView.setVisibility(View.VISIBLE);
        } else {
            this.closeAd.invoke();
        }
        return Unit.INSTANCE;
    }
}
