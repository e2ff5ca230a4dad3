// Stand-in for Sina Weibo SDK 4.x (not served on Maven Central): a share opens the Weibo app (package WEIBO_PACKAGE) with the message and the screen to answer to;
// without the Weibo app the share is cancelled and the cancel comes back to the sharing screen as a new intent; a result intent carrying EXTRA_RESULT is reported to the callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** Extra of a result intent: one of RESULT_OK, RESULT_CANCEL, RESULT_FAIL. */
    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;
    /** The Weibo app, the action it shares on, and the extras of the share request it receives. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
    public static final String EXTRA_TITLE = "_weibo_title";
    public static final String EXTRA_DESCRIPTION = "_weibo_description";
    public static final String EXTRA_ACTION_URL = "_weibo_action_url";
    /** ComponentName of the sharing screen: the Weibo app's result goes back there (a new intent, onNewIntent). */
    public static final String EXTRA_CALLER = "_weibo_caller";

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
        ComponentName caller = new ComponentName(activity, activity.getClass());
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            activity.startActivity(new Intent().setComponent(caller).putExtra(EXTRA_RESULT, RESULT_CANCEL)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return;
        }
        Intent toWeibo = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE).putExtra(EXTRA_CALLER, caller);
        if (message != null && message.mediaObject != null) {
            toWeibo.putExtra(EXTRA_TITLE, message.mediaObject.title)
                    .putExtra(EXTRA_DESCRIPTION, message.mediaObject.description)
                    .putExtra(EXTRA_ACTION_URL, message.mediaObject.actionUrl);
        }
        activity.startActivity(toWeibo);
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
