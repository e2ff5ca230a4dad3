/*
 * Answers every ad callback synchronously on the caller's thread, before the method returns,
 * always with a negative result, and reads the id from shared preferences. No state is kept
 * between calls, so the methods can be called in any order.
 */
package app.activity.clicks;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Splash ads for SplashAdFragment. The ad SDK (CSJ/Pangle) is not part of this build, so init
 * finishes at once, no ad ever loads (the fragment then closes the splash) and the OAID comes
 * from the value OaidHelper stored.
 */
public final class SplashAdManager {

    /**
     * onReady runs at once; context is not used.
     */
    public void init(Context context, Function0<Unit> onReady) {
        onReady.invoke();
    }

    public String getOaid(Context context) {
        // Key oaid with an empty default; the null check turns a stored null into an empty string,
        // so callers never get null.
        String oaid = SharedPreUtil.getInstance().getPreferences().getString("oaid", "");
        return oaid == null ? "" : oaid;
    }

    /**
     * Always reports false with a null ad; context and container are not touched.
     */
    public void loadSplashAd(Context context, FrameLayout container, Function2<Boolean, CSJSplashAd, Unit> onLoaded) {
        onLoaded.invoke(false, null);
    }

    /**
     * Always reports false; the given ad and container are left alone.
     */
    public void showSplashAd(CSJSplashAd splashAd, FrameLayout container, Function1<Boolean, Unit> onShown) {
        onShown.invoke(false);
    }
}
