// Stand-in for JPush Android SDK (not served on Maven Central): the service whose callbacks receive push events; every callback does nothing unless the app overrides it.
// As the SDK does, events reach the app's subclass by starting it: an intent with EXTRA_EVENT and EXTRA_MESSAGE is dispatched to the matching callback.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageService extends Service {
    public static final String EXTRA_EVENT = "jpush_event";
    public static final String EXTRA_MESSAGE = "jpush_message";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_MESSAGE = "message";
    public static final String EVENT_ARRIVED = "arrived";
    public static final String EVENT_OPENED = "opened";
    public static final String EVENT_DISMISSED = "dismissed";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String event = intent == null ? null : intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_REGISTER.equals(event)) {
            onRegister(this, intent.getStringExtra(EXTRA_MESSAGE));
        } else if (EVENT_MESSAGE.equals(event)) {
            onMessage(this, (CustomMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (event != null && intent.getSerializableExtra(EXTRA_MESSAGE) instanceof NotificationMessage) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            if (EVENT_ARRIVED.equals(event)) {
                onNotifyMessageArrived(this, message);
            } else if (EVENT_OPENED.equals(event)) {
                onNotifyMessageOpened(this, message);
            } else if (EVENT_DISMISSED.equals(event)) {
                onNotifyMessageDismiss(this, message);
            }
        }
        // Only registration, custom message and the three notification events are ever dispatched,
        // so onConnected, onCommandResult, the tag, alias and mobile-number results and the other
        // callbacks are never called here, unlike the SDK, which calls them as its connection and
        // operations report back.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
