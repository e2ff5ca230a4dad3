/*
 * Checks and requests the draw-over-apps permission for the vendor helpers. checkOp asks
 * AppOpsManager through reflection and falls back to the public check; start walks the given
 * intents in order and ends at the app's details screen; component builds the explicit intents
 * that start receives.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Shared parts of the vendor helpers: the app-ops check of the floating-window permission
 * (op 24, SYSTEM_ALERT_WINDOW) and starting a vendor settings screen with a fallback.
 */
final class FloatOps {
    private static final String TAG = "FloatOps";
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private FloatOps() {
    }

    static boolean checkOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The three-argument checkOp is hidden, hence the reflective lookup; any failure, a
            // missing method included, ends in the catch.
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Only MODE_ALLOWED counts as granted; the default, ignored and errored modes all
            // return false, with no fallback.
            return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Without the hidden call, fall back to the public check.
            return Settings.canDrawOverlays(context);
        }
    }

    /** Starts the first intent that resolves; the app's detail settings are the last resort. */
    static void start(Context context, Intent... intents) {
        for (Intent intent : intents) {
            // Needed because the context need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e(TAG, "cannot open " + intent, e);
            }
        }
        // Reached only when every given intent failed, or when none was given.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(details);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "cannot open app details", e);
        }
    }

    static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }
}
