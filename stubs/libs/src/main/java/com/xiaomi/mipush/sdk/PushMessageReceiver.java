// Stand-in for Xiaomi MiPush SDK (not served on Maven Central): receiver of push events; an intent carrying EXTRA_TYPE and EXTRA_MESSAGE is dispatched to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (type == null || message == null) {
            return;
        }
        if (message instanceof MiPushMessage) {
            MiPushMessage push = (MiPushMessage) message;
            if (TYPE_PASS_THROUGH.equals(type)) {
                onReceivePassThroughMessage(context, push);
            } else if (TYPE_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, push);
            } else if (TYPE_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, push);
            }
        } else if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if (TYPE_REGISTER.equals(type)) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
