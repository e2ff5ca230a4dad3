/*
 * Exposes two static shortcuts to the OpenIdProvider singleton: a support check that finds its own
 * Context by reflection, and an id lookup that uses a Context supplied by the caller.
 */
package app.openid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class OpenIdHelper {
    /**
     * Cached after the first lookup, so later calls skip Class.forName and getMethod.
     */
    public static Method currentApplicationMethod;

    /**
     * Looks up the current application context via ActivityThread reflection
     * and asks the provider whether OpenId is supported.
     */
    public static final boolean isSupported() {
        Context context = null;
        try {
            if (currentApplicationMethod == null) {
                Class activityThread = Class.forName("android.app.ActivityThread");
                currentApplicationMethod = activityThread.getMethod("currentApplication");
                currentApplicationMethod.setAccessible(true);
            }

            // currentApplication is static, so the receiver is null; any exception leaves context
            // null and makes the check return false.
            context = (Context) currentApplicationMethod.invoke(null);
        } catch (Exception exception) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + exception.toString());
        }
        if (context == null) {
            return false;
        }
        return OpenIdProvider.getInstance().isSupported(context, false);
    }

    public static String getOpenId(Context context) {
        OpenIdProvider openIdProvider = OpenIdProvider.getInstance();
        // Uses the application context and the provider's own openIdType field.
        return openIdProvider.getOpenId(context.getApplicationContext(), openIdProvider.openIdType);
    }
}
