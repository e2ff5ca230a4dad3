/*
 * Answers whether the device has a connected active network, using the active network info from
 * ConnectivityManager. isAvailable, isConnected, isNetworkConnected and onUserInfoLoaded all
 * return exactly what isNetworkAvailable returns.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability checks. A null context counts as no network.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than throwing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected yet,
        // for example while it is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Called once the own homepage info has loaded. The diary tab shows nothing of it, so only the
     * network check that gates the image loads in the other screens is left.
     */
    public static boolean onUserInfoLoaded(Context context) {
        // Has no side effects of its own and only repeats the connectivity check.
        return isNetworkAvailable(context);
    }
}
