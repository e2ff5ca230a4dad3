/*
 * Pairs the shared app-ops check with a request that opens the vendor's permission editor for this
 * package, falling back to the app details screen.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Xiaomi (MIUI) phones: the app-ops check and the vendor's permission screen.
 */
public class MiuiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatOps.checkOp(context);
    }

    public static void applyMiuiPermission(Context context) {
        FloatOps.start(context,
                new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName()));
    }
}
