/*
 * Reads a device identifier for a SIM slot through a chain of fallbacks, each giving an empty
 * string instead of throwing. getImeiBySlot first requires the phone-state permission. It then
 * tries getImei by reflection on Android 8.0 and later, or a system property on 5.0 to 7.x. If
 * that yields nothing, it falls back to getDeviceId, which tries the direct API on 6.0 and later
 * and then a reflective getDeviceId(int).
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class ImeiUtils {
    /**
     * Never returns null: a null from the direct call counts as empty, and the reflective path
     * returns "" on any failure.
     */
    public static String getDeviceId(Context context, int slotId) {
        // 直接调用，测试是否为空
        String deviceId = getDeviceIdDirect(context, slotId);
        if (TextUtils.isEmpty(deviceId)) {
            // 调用，反射调用，传入slotId
            deviceId = getDeviceIdReflect(context, slotId);
        }
        return deviceId;
    }

    /**
     * 反射取设备ID
     */
    public static String getDeviceIdReflect(Context context, int slotId) {
        String imeiReflect = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method getImei = mTelephonyManager.getClass().getMethod("getDeviceId",
                    int.class);
            // A null result throws on toString and is caught, so this path yields "" rather than
            // null.
            imeiReflect = getImei.invoke(mTelephonyManager, slotId).toString();
        } catch (Throwable ignored) {
        }
        return imeiReflect;
    }


    /**
     * 直接调用取设备ID
     */
    public static String getDeviceIdDirect(Context context, int slotId) {
        String imeiCode = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The slot-taking getDeviceId exists only from API 23, so older versions skip the call
            // and return "".
            if (mTelephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imeiCode = mTelephonyManager.getDeviceId(slotId);
            }
        } catch (Throwable ignored) {
        }
        return imeiCode;
    }

    public static String getImei(Context context) {
        return getImeiBySlot(context, 0);
    }

    public static String getImeiBySlot(Context context, int slot) {
        String imei = "";
        // Without the permission nothing is tried, not even the fallbacks further down.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return imei;
        }
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (mTelephonyManager != null) {
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    // Android 8.0 及以上反射调用 getImei
                    Class<?> clazz = mTelephonyManager.getClass();
                    Method method = clazz.getMethod("getImei", int.class);
                    // A null returned here counts as empty in the check below and triggers the
                    // fallback.
                    imei = (String) method.invoke(mTelephonyManager, slot);

                } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    // 从系统属性读取 imei
                    imei = getSystemProperty("ril.gsm.imei");
                }
            }
        } catch (Exception ignored) {
        }

        // Also reached when reflection threw, since the catch leaves imei as "".
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceId(context, slot);
        }

        return imei;
    }

    public static String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // A static method, so the receiver passed to invoke is ignored; an unset property
            // gives the "" default, and any reflection failure also gives "".
            line = (String) (get.invoke(systemProperties, propName, ""));
        } catch (Exception ex) {
            line = "";
        }
        return line;
    }
}
