// Stand-in for JPush Android SDK (not served on Maven Central): no push server here; init gives the device a local registration id kept in preferences (handed to the app's JPushMessageService.onRegister as the SDK does), badge and debug settings are stored.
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

    /**
     * Only stores the flag, which nothing here reads, so no output changes, unlike the SDK, where
     * it turns on the SDK's debug logging.
     */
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
            deliverRegistration(context, rid);
        }
    }

    /** The id given by init, or "" while the SDK has not registered (as the SDK answers). */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_RID, "");
    }

    /**
     * Only stores the count, with negatives clamped to 0, and no launcher icon ever shows it,
     * unlike the SDK, which sets the badge on launchers that support one.
     */
    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = Math.max(0, number);
    }

    /** As the SDK does once registered: hands the id to the app's JPushMessageService (onRegister). */
    private static void deliverRegistration(Context context, String rid) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            for (android.content.pm.ServiceInfo service : info.services) {
                Class<?> c = Class.forName(service.name, false, context.getClassLoader());
                if (cn.jpush.android.service.JPushMessageService.class.isAssignableFrom(c)) {
                    context.startService(new android.content.Intent().setClassName(context, service.name)
                            .putExtra(cn.jpush.android.service.JPushMessageService.EXTRA_EVENT,
                                    cn.jpush.android.service.JPushMessageService.EVENT_REGISTER)
                            .putExtra(cn.jpush.android.service.JPushMessageService.EXTRA_MESSAGE, rid));
                }
            }
        } catch (Exception | LinkageError e) {
            // no declared message service: the id stays readable through getRegistrationID
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
