// Stand-in for MSA OAID SDK (not served on Maven Central): this device has no OAID provider: InitSdk answers "device not supported" at once (the caller then reports an IdSupplierImpl).
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Version of the SDK interface this stand-in mirrors. */
    public static final int SDK_VERSION_CODE = 20230919;

    /** InitSdk result: the device does not support the identifiers. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static volatile long globalTimeoutMillis;
    private static volatile boolean certSet;

    private MdidSdkHelper() {
    }

    /** Accepts a non-empty PEM certificate. */
    public static boolean InitCert(Context context, String certificatePem) {
        certSet = certificatePem != null && certificatePem.contains("BEGIN CERTIFICATE");
        return certSet;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeoutMillis = timeoutMillis;
    }

    public static int InitSdk(Context context, boolean async, boolean printLog, boolean getOaidByCert,
                              boolean getOaidByOthers, IIdentifierListener listener) {
        // Always answers device-not-supported, never calls the listener and ignores every
        // argument; the real SDK queries the device's identifier provider.
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
