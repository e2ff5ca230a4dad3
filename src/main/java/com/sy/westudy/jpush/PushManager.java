/*
 * Maps the device manufacturer to a push brand label and sends push registration ids to the
 * server. detectBrand resolves Build.MANUFACTURER through matchesManufacturer.
 * callBackResultService receives registration results from the heytap push SDK, and on success it
 * passes the id through uploadPushIdFor to uploadPushId, which calls UserApi.updatePushId
 * asynchronously.
 */
package com.sy.westudy.jpush;

import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.remote.UserApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * 第三方推送管理类；
 */
public final class PushManager {
    @NotNull
    public final String TAG = "PushManager";
    /**
     * Mutable label that starts as the text "null" rather than a null reference; uploadPushId only
     * writes it to the log.
     */
    @NotNull
    public String pushType = "null";
    @NotNull
    public final String miAppId = "YOUR_MI_APP_ID";
    @NotNull
    public final String miAppKey = "YOUR_MI_APP_KEY";
    @NotNull
    public final String alternateAppKey = "YOUR_ALTERNATE_APP_KEY";

    @NotNull
    public final String oppoAppKey = "YOUR_OPPO_APP_KEY";
    @NotNull
    public final String oppoAppSecret = "YOUR_OPPO_APP_SECRET";


    /**
     * 根据手机厂商返回推送品牌
     */
    @NotNull
    public final String detectBrand() {
        // Groups are checked top to bottom and the first match wins. Each name must equal the
        // whole manufacturer string ignoring case, e.g. "redmi" returns "Xiaomi", while a
        // manufacturer that only contains a listed name falls through to "Unknown".
        if (this.matchesManufacturer("Xiaomi") || this.matchesManufacturer("Redmi")) {
            return "Xiaomi";
        } else if (this.matchesManufacturer("OPPO") || this.matchesManufacturer("OnePlus") || this.matchesManufacturer("realme")) {
            return "OPPO";
        } else if (this.matchesManufacturer("vivo")) {
            return "Vivo";
        } else if (this.matchesManufacturer("HUAWEI") || this.matchesManufacturer("PTAC")) {
            return "HUAWEI";
        } else {
            return this.matchesManufacturer("HONOR") ? "HONOR" : "Unknown";
        }
    }

    /**
     * Returns true as soon as one name equals Build.MANUFACTURER ignoring case. An empty argument
     * list returns false without reading the manufacturer, and a null array makes the check throw.
     */
    public final boolean matchesManufacturer(@NotNull String... brands) {
        Intrinsics.checkNotNullParameter(brands, "brands");
        boolean matched;
        if (((Object[]) brands).length == 0) {
            matched = false;
        } else {
            matched = false;
            int i = 0;

            String brand;
            for (int count = brands.length; i < count; ++i) {
                brand = brands[i];
                if (StringsKt.equals(brand, Build.MANUFACTURER, true)) {
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * The call is enqueued and this method returns at once; the result reaches only the callbacks
     * below.
     */
    public final void uploadPushId(String id) {
        Log.d(TAG, "updatePushId:type: " + this.pushType + " id:" + id);
        ApiClient.getInstance().create(UserApi.class).updatePushId(id).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                PersonalInfoResponse body = response.body();
                // Success is logged only for a non-null body whose code is 0; any other code or an
                // HTTP error with no body produces no log.
                if (body != null && body.getCode() == 0) {
                    Log.d(TAG, "onResponse: 上传成功");
                }
            }

            // Network or conversion failures are dropped after the null checks, and nothing here
            // retries the upload.
            @Override
            public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
            }
        });
    }

    /**
     * Of these callbacks only onRegister acts; the others just check their parameters or do
     * nothing.
     */
    @NotNull
    public final ICallBackResultService callBackResultService = new ICallBackResultService() {
        // Shadows the outer TAG with the same text, so this object's logs use the same tag.
        @NotNull
        public final String TAG = "PushManager";

        @Override
        public void onRegister(int responseCode, @Nullable String registerId, @Nullable String packageName, @Nullable String miniPackageName) {
            // Uploads only when the SDK reports code 0 and an id is present. On failure the
            // registerId argument is logged in the msg position.
            if (responseCode == 0 && registerId != null) {
                Log.d(this.TAG, "注册成功，registerId:" + registerId);
                PushManager.uploadPushIdFor(PushManager.this,registerId);
            } else {
                Log.d(this.TAG, "注册失败，oppo code=" + responseCode + ",msg=" + registerId);
            }
        }

        @Override
        public void onUnRegister(int responseCode, @NotNull String packageName, @NotNull String miniPackageName) {
            // checkNotNullParameter throws if the argument is null; its second argument is only
            // the name shown in that exception message, and here it differs from the parameter
            // name.
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Intrinsics.checkNotNullParameter(miniPackageName, "miniProgramPkg");
        }

        @Override
        public void onError(int errorCode, @NotNull String message, @NotNull String packageName, @NotNull String miniPackageName) {
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Intrinsics.checkNotNullParameter(miniPackageName, "miniProgramPkg");
        }

        @Override
        public void onGetPushStatus(int responseCode, int status) {
        }

        @Override
        public void onGetNotificationStatus(int responseCode, int status) {
        }

        @Override
        public void onSetPushTime(int responseCode, @NotNull String pushTime) {
            Intrinsics.checkNotNullParameter(pushTime, "s");
        }
    };

    /**
     * Static bridge the anonymous callback uses to reach the outer instance's uploadPushId.
     */
    public static final void uploadPushIdFor(PushManager pushManager,String pushId){
        pushManager.uploadPushId(pushId);
    }

    /**
     * Static accessor returning the given instance's TAG.
     */
    public static final String getTag(PushManager pushManager){
        return pushManager.TAG;
    }

}
