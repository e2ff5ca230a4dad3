/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass each incoming intent to
 * handleIntent, which calls back onReq for messages opened from WeChat and onResp for results of
 * requests this app sent. A successful auth response yields a code that is posted as JSON to
 * loginWithMp. The returned access token is stored under "token", then getSelfHomepage copies the
 * profile into shared preferences and MainActivity is started as a fresh task. Failures show a
 * toast and post MessageEvent(11) on the default EventBus.
 */
package com.sy.sgxy.wxapi;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.TokenUtil;

import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.jpush.DeeplinkWeStudyActivity;
import com.sy.westudy.user.bean.LoginInfo;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Evaluates to "WS-WXEntryActivity".
     */
    private static final String TAG = "WS-" + WXEntryActivity.class.getSimpleName();

    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI wxapi;



    /**
     * Called only from the login success callback, after the "token" preference has been written.
     * On code 0 it copies the id, avatar URL, name, identity and current learning target into
     * preferences, then opens MainActivity with LoginType "WX". A null body or a non-zero code
     * does nothing here: no toast and no event.
     */
    private void getPersonInfoRequest() {
        ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                // Uses the application context because onResp has already called finish on this
                // activity before any network callback runs.
                Toast.makeText(getApplicationContext(), "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
                // Same event code 11 as the other login failure paths, so subscribers get one
                // signal for any failed WeChat login.
                EventBus.getDefault().post(new MessageEvent(11));
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    PersonalInfo personalInfo = res.getData();

                    long uid = personalInfo.getId();
                    SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so MainActivity can read these keys as soon as it starts.
                    preferences.edit().putLong("pOCXx_uid", uid).apply();

                    String avatarUrl = personalInfo.getAvatarUrl();
                    preferences.edit().putString("avatarUrl", avatarUrl).apply();

                    String name = personalInfo.getName();
                    preferences.edit().putString("username", name).apply();

                    String identity = personalInfo.getIdentity();
                    preferences.edit().putString("identity", identity).apply();

                    String goal = personalInfo.getCurrentLearnTargetName();
                    preferences.edit().putString("target", goal).apply();

                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every activity already in the
                    // task, so MainActivity becomes its root and Back does not return to the login
                    // screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("LoginType", "WX");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set here, because onNewIntent reuses this handle for later deliveries to the
        // same instance.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery before handling it.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only COMMAND_SHOWMESSAGE_FROM_WX is handled, and the instanceof check guards the cast
        // below. Other request types leave the activity open.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showMessageReq = (ShowMessageFromWX.Req) baseReq;
            String extInfo = showMessageReq.message.messageExt;
            Log.d(TAG, "extInfo: " + extInfo);


            // 调起app和链接跳转逻辑
            if (TokenUtil.isLoggedIn() && extInfo != null && extInfo.startsWith("ws://westudy")) {
                Uri mUri = Uri.parse(extInfo);

                // The parsed URI travels as the intent's data.
                Intent mIntentJpush = new Intent(this, DeeplinkWeStudyActivity.class);
                mIntentJpush.setData(mUri);
                this.startActivity(mIntentJpush);
                this.finish();
            } else {
                startActivity(new Intent(this, LoginSelectionPage.class));
                finish();
            }
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result;

        // Maps errCode to a toast label; any code other than the four listed falls to the default
        // label.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "\u6210\u529f";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "\u7528\u6237\u5df2\u53d6\u6d88";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "\u7528\u6237\u5df2\u62d2\u7edd";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "\u8bf7\u6c42\u4e0d\u652f\u6301";
                break;
            default:
                result = "\u53d1\u9001\u8fd4\u56de";
                break;
        }

        // Compares against the same literal assigned for ERR_OK, so only ERR_OK continues. Any
        // other code shows its label, posts event 11 and returns before the shared finish below.
        if (!"\u6210\u529f".equals(result)) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new MessageEvent(11));
            finish();
            return;
        } else {
            // Only COMMAND_SENDAUTH is cast to SendAuth.Resp. Any other successful response just
            // closes the activity.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // Authorization code issued by WeChat, sent to the server as the only JSON field.
                String code = ((SendAuth.Resp) baseResp).code;
                JSONObject jsonObject = new JSONObject();
                try {
                    // On Android, JSONObject.put with a null value removes the key, so a null code
                    // produces the body {}.
                    jsonObject.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = jsonObject.toString();

                // 向服务器端发送用户身份凭证去获取用户信息
                final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The charset in the media type makes the JSON string encode as UTF-8.
                RequestBody body = RequestBody.create(JSON, jsonString);
                ApiClient.getInstance().create(UserApi.class).loginWithMp(body).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MessageEvent(11));
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> loginRes) {
                        LoginResponse response = loginRes.body();
                        // A null body, for example from an unsuccessful HTTP status, ends the flow
                        // without a toast or an event.
                        if (response != null) {
                            if (response.getCode() == 0) {
                                LoginInfo loginInfo = response.getData();
                                // The stored value already carries the prefix, e.g. access token
                                // "abc" becomes "bearer abc".
                                String token = "bearer " + loginInfo.getAccess_token();
                                SharedPreUtil.getInstance().getPreferences().edit().putString("token", token).apply();
                                // The profile is requested only after the token has been saved, so
                                // this order must stay.
                                getPersonInfoRequest(); // 拉取用户信息
                            } else {
                                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new MessageEvent(11));
                            }
                        }
                    }
                });
            }
        }

        // Runs right after the login request is enqueued; its callbacks still run later, which is
        // why they use the application context.
        finish();
    }
}
