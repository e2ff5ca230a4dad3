/*
 * The EglBase is created lazily on the first call. The method is synchronized, so concurrent first
 * calls still create only one.
 */
package org.webrtc;

/**
 * One EglBase shared by every video renderer of the process.
 */
public class EglBaseHolder {
    private static EglBase eglBase;

    public static synchronized EglBase getEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }
}
