/*
 * Receives Mi Push SDK callbacks. A clicked notification is turned into a
 * notificationExtrasMessage built from the message's string extras and stored in
 * PushMessageService.lastNotificationMessage; then MessageEvent 27 is posted and the launcher page
 * started, the same hand-off the JPush service uses. Command results update the instance fields
 * for registration id, alias, account, topic and accept time only when their result code is 0, and
 * a successful register result is also saved to shared preferences. Arrived and pass-through
 * messages only record their topic or alias.
 */
package com.sy.westudy.jpush;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.utils.SharedPreUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class XiaoMiMessageReceiver extends PushMessageReceiver {
    @NotNull
    public String TAG = "DemoMessageReceiver";
    /**
     * These fields hold the latest successful command results; a non-zero result code leaves the
     * previous value in place.
     */
    @Nullable
    public String mRegId;
    @Nullable
    public String mTopic;
    @Nullable
    public String mAlias;
    @Nullable
    public String mAccount;
    @Nullable
    public String mStartTime;
    @Nullable
    public String mEndTime;
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    public Gson gson = new Gson();


    /**
     * Builds the message field by field from the string map rather than from JSON. type and
     * fromUserId go through toIntOrNull, so a missing or non-numeric value becomes 0 (e.g. "12"
     * gives 12, "abc" gives 0). groupId and dailyId default to "" when absent, with dailyId
     * feeding diaryId. Title and content fill userName and msgContent, and largeIcon is always "".
     */
    public final notificationExtrasMessage parseMessageExtras(MiPushMessage miPushMessage){
        notificationExtrasMessage body = null;
        Map<String, String> extra = miPushMessage.getExtra();
        body = new notificationExtrasMessage();
        String type = extra.get("type");
        Integer typeValue = type == null ? null : StringsKt.toIntOrNull(type);
        body.setType(typeValue == null ? 0 : typeValue);
        String fromUserId = extra.get("fromUserId");
        Integer fromUserIdValue = fromUserId == null ? null : StringsKt.toIntOrNull(fromUserId);
        body.setFromUserId(fromUserIdValue == null ? 0 : fromUserIdValue);
        body.setGroupId(extra.get("groupId")==null?"":extra.get("groupId"));
        body.setDiaryId(extra.get("dailyId")==null?"":extra.get("dailyId"));
        body.setUserName(miPushMessage.getTitle());
        body.setMsgContent(miPushMessage.getContent());
        body.setLargeIcon("");
        return body;
    }


    @Override
    public void onReceivePassThroughMessage(@NotNull Context context, @NotNull MiPushMessage message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.v(this.TAG, "onReceivePassThroughMessage is called. " + message);
        // Topic takes precedence: the alias is recorded only when the topic is null or empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.mAlias = message.getAlias();
        }

    }

    @Override
    public void onNotificationMessageClicked(@NotNull Context context, @NotNull MiPushMessage message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        try {
            // Stored before event 27 is posted, so subscribers read this click's message; it
            // replaces any earlier value, including one set by the JPush service.
            PushMessageService.lastNotificationMessage = parseMessageExtras(message);
            EventBus.getDefault().post(new MessageEvent(27));
            Intent launcherIntent = new Intent(context, LoginSelectionPage.class);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.setAction(Intent.ACTION_MAIN);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launcherIntent.putExtra("notifyMessageOpened", true);
            // Unlike the JPush path, this launch also passes show_ad as false.
            launcherIntent.putExtra("show_ad",false);
            context.startActivity(launcherIntent);
            Log.d(TAG, "onNotificationMessageClicked: "+PushMessageService.lastNotificationMessage);
        } catch (Throwable e) {
            // Exceptions from parsing, posting or launching are logged under the
            // onNotifyMessageOpened label and not rethrown.
            Log.e(TAG, "onNotifyMessageOpened: ", e);
        }
    }


    @Override
    public void onReceiveRegisterResult(@NotNull Context context, @NotNull MiPushCommandMessage message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.v(this.TAG, "onReceiveRegisterResult is called. " + message);
        String command = message.getCommand();
        // Raw List from the SDK; its first element is cast to String.
        List arguments = message.getCommandArguments();
        boolean isRegister = Intrinsics.areEqual("register", command);
        String cmdArg1 = null;
        // Only a register command is handled here. The first argument, when present, is the id,
        // and it is kept only for result code 0; unlike onCommandResult, this path does not write
        // the id to preferences.
        if (isRegister) {

            if (arguments != null && arguments.size() > 0) {
                cmdArg1 = (String) arguments.get(0);
            }

            long resultCode = message.getResultCode();
            if (resultCode == 0L) {
                this.mRegId = cmdArg1;
            }
        }

    }

    @Override
    public void onCommandResult(@NotNull Context context, @NotNull MiPushCommandMessage message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.v(this.TAG, "onCommandResult is called. " + message);
        String command = message.getCommand();
        List commandArguments = message.getCommandArguments();
        // Arguments are read by position with bounds checks, so a null or short list gives null
        // for the missing ones, e.g. a single argument leaves cmdArg2 null.
        String cmdArg1 = ((commandArguments != null) && (commandArguments.size() > 0)) ? (String) commandArguments.get(0) : null;
        String cmdArg2 = ((commandArguments != null) && (commandArguments.size() > 1)) ? (String) commandArguments.get(1) : null;

        if (Intrinsics.areEqual("register", command)) {
            if (message.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
                // apply writes asynchronously under key sp_key_miPush_id. If the result carried no
                // argument, mRegId is null, and putString with null removes the key.
                SharedPreUtil.getInstance().getPreferences().edit().putString("sp_key_miPush_id",mRegId).apply();
                Log.d(TAG, "onCommandResult: mRegId:"+mRegId);
            }
        } else if (Intrinsics.areEqual("set-alias", command)) {
            if (message.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }

        } else if (Intrinsics.areEqual("unset-alias", command)) {
            if (message.getResultCode() == 0L) {
                // The unset commands also store their argument, so after unset-alias the field
                // holds the alias just removed rather than null.
                this.mAlias = cmdArg1;
            }

        } else if (Intrinsics.areEqual("set-account", command)) {
            if (message.getResultCode() == 0L) {
                this.mAccount = cmdArg1;
            }

        } else if (Intrinsics.areEqual("unset-account", command)) {
            if (message.getResultCode() == 0L) {
                this.mAccount = cmdArg1;
            }

        } else if (Intrinsics.areEqual("subscribe-topic", command)) {
            if (message.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }

        } else if (Intrinsics.areEqual("unsubscibe-topic", command)) {
            if (message.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }

        } else if (Intrinsics.areEqual("accept-time", command) && message.getResultCode() == 0L) {
            this.mStartTime = cmdArg1;
            this.mEndTime = cmdArg2;
        }
    }

    @Override
    public void onNotificationMessageArrived(@NotNull Context context, @NotNull MiPushMessage message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.v(this.TAG, "onNotificationMessageArrived is called. " + message);
        // Same topic-before-alias rule as the pass-through callback.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.mAlias = message.getAlias();
        }

    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Delegates to the no-argument constructor; the marker value is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
