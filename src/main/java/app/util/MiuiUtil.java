/*
 * Device helpers for one vendor's system: one checks an app op through reflection, one opens a
 * permission editor with a fallback, and one guesses the vendor from Build fields. The methods
 * share no state.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

public class MiuiUtil {

    /**
     * On API 19 and up, this calls AppOpsManager.checkOpNoThrow by reflection with op 10021, this
     * app's uid and its package name. A missing service, a missing method, any reflection failure,
     * or an older API all return false.
     */
    public static boolean isAutoStartEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (ops == null) {
                return false;
            }
            try {
                Class<?> cls = ops.getClass();
                Method checkOp = cls.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                int op = ((Integer) checkOp.invoke(ops, 10021, Process.myUid(), context.getPackageName())).intValue();
                // Every mode other than MODE_ALLOWED counts as disabled.
                if (op == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.e("xxxxx", "not support",e);
                return false;
            }
        }
        return false;
    }

    public static void openPermissionSettings(Context context) {
        try {
            // Tries the vendor's permission editor action first, passing the package name under
            // extra_pkgname. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
            Intent intent = new Intent();
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // If that action cannot be started, this falls back to the standard app details
                // screen for this package. A failure there is swallowed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks Build fields in order and returns true on the first hit: display id, model, device,
     * and then manufacturer (ignoring case) or product. Each string test guards against null, and
     * any exception returns false.
     */
    public static boolean isMiui() {
        try {
            String buildValue = null;
            try {
                // Reading the field is wrapped for NoSuchFieldError, so a missing field only skips
                // this test.
                buildValue = Build.DISPLAY;
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
            if (buildValue != null && buildValue.toUpperCase().contains("MIUI")) {
                return true;
            }
            if (Build.MODEL != null && Build.MODEL.contains("MI-ONE")) {
                return true;
            }
            try {
                buildValue = Build.DEVICE;
                if (buildValue != null && buildValue.contains("mione")) {
                    return true;
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
            // Reached only when the earlier tests fail. It returns true when the manufacturer
            // matches or, failing that, when the product contains the device marker.
            if (Build.MANUFACTURER == null || !Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                if (Build.PRODUCT == null || !Build.PRODUCT.contains("mione")) {
                    return false;
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
