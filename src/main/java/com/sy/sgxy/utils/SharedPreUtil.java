/*
 * Holds one process-wide wrapper around the private "userInfo" preferences file. getInstance
 * returns whatever initInstance stored, so it is null until initInstance has run. Later
 * initInstance calls keep the first instance and ignore their context.
 */
package com.sy.sgxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

    public static SharedPreUtil instance;

    public SharedPreferences preferences;

    public SharedPreUtil(Context context) {
        preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreUtil getInstance() {
        return instance;
    }

    public static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreUtil(context);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
