/*
 * Pairs the shared app-ops check with a request that tries two of the vendor's system manager
 * screens in the order listed, then the app details screen.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Huawei (EMUI) phones: the app-ops check and the vendor's permission screen.
 */
public class HuaweiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        // The same check as every other vendor helper; nothing here is vendor-specific.
        return FloatOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        FloatOps.start(context,
                FloatOps.component("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"),
                FloatOps.component("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
    }
}
