// Stand-in for Tencent QQ Open SDK (not served on Maven Central): the QQ app is not on this device, so a share opens nothing and reports a cancel; results handed back later are passed to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** Request code of the SDK's own share/login round trip, and the result codes it hands back. */
    private static final int REQUEST_API = 10100;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // In this stub every share (shareToQQ, shareToQzone, publishToQzone) only calls onCancel
        // on the listener and opens nothing. The QQ Open SDK instead starts the QQ app, or a web
        // share page, and reports the outcome later.
        reportNoClient(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNoClient(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNoClient(listener);
    }

    /**
     * Passes a result of a QQ request to the listener: a cancelled result as onCancel, an OK
     * result as onComplete with the returned extras. Returns false for other request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE && requestCode != REQUEST_LOGIN) {
            return false;
        }
        deliver(resultCode == Activity.RESULT_OK, data, listener);
        return true;
    }

    /** Passes the data of a round trip under REQUEST_API ({@value #REQUEST_API}) to the listener. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        deliver(data != null && data.getExtras() != null, data, listener);
        return true;
    }

    private static void deliver(boolean ok, Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
    }

    private void reportNoClient(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
