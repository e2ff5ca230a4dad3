// Stand-in for JPush Android SDK (not served on Maven Central): keeps the user's consent to the push SDK's data collection (JPushInterface.init honours it).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile Boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean granted) {
        auth = granted;
    }

    /** True unless consent was explicitly withheld. */
    public static boolean getAuth(Context context) {
        return auth == null || auth;
    }
}
