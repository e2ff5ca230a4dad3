/*
 * Pairs the shared app-ops check with a request that tries the overlay settings screen in
 * com.android.settings, then the vendor's security app, then the app details screen.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on 360 (QiKU) phones: the app-ops check and the vendor's permission screen.
 */
public class QikuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return FloatOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        FloatOps.start(context,
                FloatOps.component("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity"),
                FloatOps.component("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
    }
}
