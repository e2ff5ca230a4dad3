/*
 * Pairs the shared app-ops check with a request that fires the vendor's app security action for
 * this package, falling back to the app details screen.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Meizu (Flyme) phones: the app-ops check and the vendor's permission screen.
 */
public class MeizuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        FloatOps.start(context,
                new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName()));
    }
}
