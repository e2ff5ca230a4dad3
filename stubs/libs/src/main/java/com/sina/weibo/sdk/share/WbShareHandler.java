// Stand-in for Sina Weibo SDK 4.x (not served on Maven Central): the Weibo app is not on this device: a share is kept as the pending message and opens nothing; a result intent carrying EXTRA_RESULT is reported to the callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** Extra of a result intent: one of RESULT_OK, RESULT_CANCEL, RESULT_FAIL. */
    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;
    private boolean registered;
    private WeiboMultiMessage pendingMessage;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers with the installed AuthInfo; false when WbSdk.install was not called. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        pendingMessage = message;
    }

    public WeiboMultiMessage getPendingMessage() {
        return pendingMessage;
    }

    /** Reports a share result intent to the callback; an intent without EXTRA_RESULT is not a share result. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        pendingMessage = null;
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_OK:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
