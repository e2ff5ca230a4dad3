// Stand-in for JPush Android SDK (not served on Maven Central): no push server here; init gives the device a local registration id kept in preferences, badge and debug settings are stored.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_RID = "registration_id";
    private static volatile boolean debugMode;
    private static volatile int badgeNumber;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Starts the stand-in: unless the user withheld consent, the device gets its registration id. */
    public static void init(Context context) {
        if (!cn.jiguang.api.utils.JCollectionAuth.getAuth(context)) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_RID, "").isEmpty()) {
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_RID, rid).apply();
        }
    }

    /** The id given by init, or "" while the SDK has not registered (as the SDK answers). */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_RID, "");
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = Math.max(0, number);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
