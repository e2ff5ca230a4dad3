/*
 * Pairs the shared app-ops check with a request that opens the vendor's floating window list,
 * falling back to the app details screen.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on OPPO (ColorOS) phones: the app-ops check and the vendor's permission screen.
 */
public class OppoUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatOps.checkOp(context);
    }

    public static void applyOppoPermission(Context context) {
        FloatOps.start(context,
                FloatOps.component("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
    }
}
