/*
 * Holds one process-wide SharedPreferences file, "userInfo", opened in private mode. initInstance
 * must run before getInstance, which otherwise returns null.
 */
package com.sy.westudy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

    public static SharedPreUtil instance;
    public SharedPreferences preferences;

    public SharedPreUtil(Context context) {
        preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    public synchronized static SharedPreUtil getInstance() {
        return instance;
    }

    public synchronized static void initInstance(Context context) {
        // Later calls keep the first instance, so their context is ignored.
        if (instance == null) {
            instance = new SharedPreUtil(context);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
