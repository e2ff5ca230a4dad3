/*
 * Runs a splash ad screen with a time limit. initView sends the status request; AdStatusCallback
 * sets kaipingOpen and then adShowStatus. checkAndShowAd starts a 6000 ms fallback close and
 * initialises the ad manager. It then calls showAd either at once or when adShowStatus is set.
 * showAd closes at once when the ad is off or fails to load; otherwise it hands the ad to
 * CountdownCallback, which resets the timer to 5000 ms. All of these paths share delayedRunnable
 * and adClosed.
 */
package com.sy.westudy.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.activity.clicks.SplashAdManager;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import util.UserApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 启动广告Fragment
 */
public final class SplashAdFragment extends BaseFragment {
    @NotNull
    public final String tag = "SplashAdFragment";
    /**
     * Set by AdStatusCallback. When it is false, showAd closes without loading an ad.
     */
    public boolean kaipingOpen;
    /**
     * Set when the screen closes by timeout or from showAd. An ad that finishes loading after this
     * is not shown.
     */
    public boolean adClosed;
    @NotNull
    public final MutableLiveData<Boolean> adShowStatus = new MutableLiveData<>();

    @NotNull
    public final LiveData<Boolean> adShowStatusLive = this.adShowStatus;
    @Nullable
    public CSJSplashAd splashAd;
    @NotNull
    public final SplashAdManager adManager = new SplashAdManager();
    @NotNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in checkAndShowAd. showAd, CountdownCallback and onDestroyPage all cancel this same
     * runnable.
     */
    public Runnable delayedRunnable;
    public FrameLayout adView;
    public TextView closeAdTextView;

    @NotNull
    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    @NotNull
    public final String getLogTag() {
        return this.tag;
    }

    public final void checkAndShowAd(@NotNull Activity context, @NotNull Function0<Unit> closeAd) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(closeAd, "closeAd");
        this.delayedRunnable = () -> {
            this.adClosed = true;
            closeAd.invoke();
        };

        // Fallback close: unless cancelled, closeAd runs after 6000 ms even if the SDK or the
        // status request never answers.
        mainHandler.postDelayed(this.delayedRunnable, 6000);

        this.adManager.init(context, () -> {
            String oaid = this.adManager.getOaid(context);
            boolean keepGoing = oaid.length() > 0;
            // The id is saved under oaid only when it is non-empty and differs from the constant
            // compared here.
            if (keepGoing && !Intrinsics.areEqual(oaid, "00000000-0000-0000-0000-000000000000")) {
                SharedPreUtil.getInstance().getPreferences().edit().putString("oaid", oaid).apply();
            }

            // If the status reply has already arrived, the ad is shown now. Otherwise an observer
            // is registered on the UI thread, since LiveData.observe must be called on the main
            // thread. An observer added after a value was set still receives that value once the
            // fragment is active.
            if (this.adShowStatusLive.getValue() != null && Intrinsics.areEqual(this.adShowStatusLive.getValue(), Boolean.TRUE)) {
                this.showAd(context, closeAd);
            } else {
                PictureThreadUtils.runOnUiThread(() -> {
                    this.adShowStatusLive.observe(this, new FunctionObserver(new ShowAdOnVerified(this, context, closeAd)));
                });
            }
            return Unit.INSTANCE;
        });
    }

    public final void showAd(Activity context, Function0<Unit> closeAd) {
        // When the ad is switched off, the timer is cancelled and the screen closes at once.
        if (!this.kaipingOpen) {
            this.mainHandler.removeCallbacks(this.delayedRunnable);
            this.adClosed = true;
            closeAd.invoke();
        } else {
            this.adManager.loadSplashAd(context, this.adView, (success, splashAd) -> {
                this.splashAd = splashAd;
                if (!success) {
                    this.mainHandler.removeCallbacks(this.delayedRunnable);
                    this.adClosed = true;
                    closeAd.invoke();
                } else if (!this.adClosed) {
                    if (splashAd != null) {
                        this.adManager.showSplashAd(splashAd, this.adView, new CountdownCallback(this, closeAd));
                    }
                }
                return Unit.INSTANCE;
            });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash_ad;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyPage() {
        // Cancels the pending close so closeAd does not run after the page is gone. It then
        // releases the SDK ad and ignores any error from that.
        this.mainHandler.removeCallbacks(this.delayedRunnable);
        try {
            if (this.splashAd != null) {
                CSJSplashAd ad = this.splashAd;
                Intrinsics.checkNotNull(ad);
                ad.getMediationManager().destroy();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void initView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A missing user id is sent as 0.
        long userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", 0L);
        View adContent = view.findViewById(R.id.ad_fl_content);
        Intrinsics.checkNotNullExpressionValue(adContent, "view.findViewById(R.id.ad_fl_content)");
        this.adView = (FrameLayout) adContent;
        View title = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "view.findViewById(R.id.title)");
        TextView titleView = (TextView) title;
        View closeAd = view.findViewById(R.id.closeAd);
        Intrinsics.checkNotNullExpressionValue(closeAd, "view.findViewById(R.id.closeAd)");
        TextView closeAdTextView = (TextView) closeAd;
        this.closeAdTextView = closeAdTextView;

        // Tapping the close text opens MyVipCenterKtActivity rather than dismissing the ad.
        closeAdTextView.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(this.getActivity(), MyVipCenterKtActivity.class);
                this.startActivity(intent);
            } catch (ThreadDeath error) {
                Log.d(this.tag, "MyVipCenterActivity startActivity: error");
            }
        });
        // Starts the status request; its reply sets adShowStatus, and on success it also sets the
        // title text.
        UserApi.INSTANCE.getAdIsShow(userId, new AdStatusCallback(titleView, this));
    }
}
