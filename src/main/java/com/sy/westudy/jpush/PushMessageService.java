/*
 * Handles JPush callbacks for the app. When a notification arrives, type 1 extras are rebuilt as a
 * SocketMessage and broadcast to a live chat receiver. When one is opened, the parsed extras are
 * stored in the static lastNotificationMessage, MessageEvent 27 is posted on EventBus, and the
 * launcher page is started. Custom messages and the registration id are rebroadcast under one
 * shared action with different extra keys, and the other callbacks only log or defer to the
 * superclass.
 */
package com.sy.westudy.jpush;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.notificationExtrasMessage;

import com.google.gson.Gson;

public class PushMessageService extends JPushMessageService {
    private static final String TAG = "PushMessageService";
    /**
     * Shared hand-off slot, written here and by XiaoMiMessageReceiver; volatile so a thread that
     * reads it after the event sees the latest write.
     */
    public static volatile notificationExtrasMessage lastNotificationMessage;
    /**
     * One Gson instance shared by every instance of this service for parsing notification extras.
     */
    public static Gson gson = new Gson();
    /**
     * Parses the notification's extras JSON, then overwrites userName, msgContent and largeIcon
     * with the notification's title, content and large icon, so those three never come from the
     * extras. If the extras parse to null the setters throw; both callers catch Throwable and log
     * it.
     */
    public final notificationExtrasMessage toExtrasMessage(NotificationMessage message) {
        notificationExtrasMessage body = gson.fromJson(message.notificationExtras, notificationExtrasMessage.class);
        body.setUserName(message.notificationTitle);
        body.setMsgContent(message.notificationContent);
        body.setLargeIcon(message.notificationLargeIcon);
        return body;
    }

    /**
     * 处理直播间消息；
     */
    public final void forwardLiveMessage(NotificationMessage message) {
        notificationExtrasMessage extrasMessage = toExtrasMessage(message);
        // Only type 1 is forwarded; any other type returns without a broadcast.
        if (extrasMessage.getType() != 1) return;
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setType("onNotifyMessageArrived");
        // The sender id becomes toId as text, e.g. fromUserId 42 gives "42".
        socketMessage.setToId(String.valueOf(extrasMessage.getFromUserId()));
        socketMessage.setMessage(extrasMessage.getMsgContent());
        Intent intent = new Intent();
        // Receivers registered for this action read the JSON-encoded SocketMessage from the
        // "message" extra.
        intent.setAction("com.sy.westudy.live.chatreceiver");
        intent.putExtra("message", new Gson().toJson(socketMessage));
        sendBroadcast(intent);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Custom messages and registration ids share this action; receivers tell them apart by the
        // "msg" or "rid" extra key.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            // The field is set before the event is posted, so subscribers handling event 27 read
            // this notification's message.
            lastNotificationMessage = toExtrasMessage(message);
            EventBus.getDefault().post(new MessageEvent(27));

            Intent launcherIntent = new Intent(context, LoginSelectionPage.class);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is required to start an activity from a non-Activity context. SINGLE_TOP
            // reuses the page if it is already on top, and RESET_TASK_IF_NEEDED resets the task
            // when it is brought to the front.
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launcherIntent.putExtra("notifyMessageOpened", true);
            context.startActivity(launcherIntent);


        } catch (Throwable e) {
            // Any failure in parsing, posting or launching is logged and swallowed, so the
            // callback returns normally.
            Log.e(TAG, "onNotifyMessageOpened: ", e);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        try {
            // forwardLiveMessage throws on extras that fail to parse; catching here keeps one bad
            // notification from escaping the callback.
            forwardLiveMessage(message);
        } catch (Throwable e) {
            Log.e(TAG, "onNotifyMessageArrived: ", e);
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);

        //极光推送注册成功，广播registrationId
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("rid", registrationId);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag, alias and mobile-number results all use the superclass behaviour unchanged.
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");

        // The clicked button's action id arrives in an extras key; when no value is present the
        // method logs and returns.
        Bundle bundle = intent.getExtras();
        String nAction = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nAction == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // Only these three ids are recognized, and each is just logged; any other id is logged as
        // undefined.
        if (nAction.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nAction.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nAction.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Superclass handling runs first, then the state and source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

}
