/*
 * Drives the SMS-code login screen and is also reused to finish a WeChat login. initViewsAndEvents
 * reads the intent extras, binds views, attaches the click listeners and starts the resend
 * countdown, and the listeners then call back into the public methods here. A phone login posts
 * the code, stores the bearer token and fetches the profile. It may bind an invite code, then
 * opens MainActivity on a cleared task. OAID and IMEI values go to shared preferences, and
 * destroyViewAndThing tears down the countdown, the progress dialog and the EventBus registration.
 */
package com.sy.westudy.activities;

import org.greenrobot.eventbus.EventBus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.BindInviteCodeResponse;
import com.sy.westudy.user.bean.LoginInfo;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.MyVerfyCodeEditText;
import com.sy.westudy.widgets.RightFuncEditText;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.jaeger.library.StatusBarUtil;

import verifycode.VerificationCodeChangedListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.ImeiUtils;
import app.util.OaidHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class VerifyCodeActivity extends BaseActivity implements OaidHelper.Callback {

    public static final String TAG = "WS-" + VerifyCodeActivity.class.getSimpleName();
    public TextView resendText, loginButton;
    public RightFuncEditText codeEdit;
    public MyVerfyCodeEditText inviteCodeEdit;
    /**
     * Non-null only while a countdown is running; onFinish and destroyViewAndThing reset it to
     * null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Phone number from the intent's phone extra. It is sent with both the resend request and the
     * login body.
     */
    public String phone;
    /**
     * True when the intent's LoginType extra equals WX. bindViews and SkipLoginClickListener use
     * it to choose between the WeChat and phone flows.
     */
    public boolean isWechatLogin = false;
    public boolean isFirstLoginWithWx = false;
    public ImageView wechatLoginView;
    /**
     * Set by WechatLoginClickListener when a WeChat login starts, and dismissed by onMessageEvent
     * or destroyViewAndThing.
     */
    public ProgressDialog progressDialog;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void destroyViewAndThing() {
        // Cancelling stops further onTick calls, which would otherwise write to resendText after
        // the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Unregisters only when registered, matching the guarded register in initViewsAndEvents.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResult(String oaid) {
        // Posting to the UI thread keeps the preference write on the main thread, whichever thread
        // invokes onResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                if (oaid == null || oaid.equals("")) {
                    // A null or empty OAID is stored as a single space instead of being skipped.
                    sp.edit().putString("oaid", " ").apply();
                } else {
                    // Only the value after ':' on the fourth line of the result is stored
                    String realOAID = oaid.split("\n")[3].split(":", -1)[1];
                    if (realOAID != null && !realOAID.equals("")) {
                        sp.edit().putString("oaid", realOAID).apply();
                    }
                }
            }
        });
    }

    @Override
    public void initViewsAndEvents() {
        // Guarded so that a repeated call does not register this subscriber twice, which EventBus
        // reports as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // Extras are read before bindViews because it uses isWechatLogin and isFirstLoginWithWx to
        // style the login button and hide fields.
        isWechatLogin = "WX".equals(intent.getStringExtra("LoginType"));
        isFirstLoginWithWx = intent.getBooleanExtra("FirstLoginWithWX", false);

        // bindViews must run first, because setClickListeners dereferences loginButton and
        // resendText, and the countdown's onTick writes to resendText.
        bindViews();
        setClickListeners();
        startCountDown();

        // The OAID is delivered later through onResult
        OaidHelper helper = new OaidHelper(this,"msaoaidsec");
        helper.init(this, true, false, false);

        String IMEI = ImeiUtils.getImei(this);
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        // A missing IMEI is stored as a single space, like a missing OAID.
        if (IMEI == null || IMEI.equals("")) {
            sp.edit().putString("imei", " ").apply();
        } else {
            sp.edit().putString("imei", IMEI).apply();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setLightMode(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Closes the progress dialog shown for the WeChat login
        if (messageEvent.getFromScreen() == 11) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void startCountDown() {
        // Sixty seconds with one-second ticks. Each tick shows the whole seconds left by integer
        // division (59,980 ms shows 59) and keeps resend unclickable.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendText.setTextColor(Color.parseColor("#9E9E9E"));
                resendText.setText(String.format(getString(R.string.login_count_down), millisUntilFinished / 1000));
                resendText.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Clears the reference so destroyViewAndThing has nothing to cancel, then restores
                // the resend colour and text and makes it clickable again.
                if(countDownTimer != null) {
                    countDownTimer = null;
                }
                resendText.setTextColor(Color.parseColor("#5899FE"));
                resendText.setText("重发");
                resendText.setClickable(true);
            }
        }.start();
    }

    public final void sendVerifyCode() {
        // Requests a code for the stored phone, passing null as the second argument.
        ApiClient.getInstance().create(UserApi.class)
                .sendVerifyCode(phone, null).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse result = response.body();
                if (result != null) {
                    // Code 0 restarts the countdown and 10402 shows the server's message; any
                    // other code shows nothing. A null body, which Retrofit returns for non-2xx
                    // replies, falls through to the failure toast.
                    if (result.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发送成功，请注意查收！",
                                Toast.LENGTH_LONG).show();
                        startCountDown();
                    } else if (result.getCode() == 10402) {
                        Toast.makeText(getApplicationContext(), result.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void getPersonInfoRequest() {
        ApiClient.getInstance().create(UserApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call,
                                           Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse result = response.body();
                        // Only a non-null body with code 0 goes on; anything else leaves the user
                        // on this screen with no message.
                        if (result != null && result.getCode() == 0) {
                            PersonalInfo personalInfo = result.getData();
                            long userId = personalInfo.getId();
                            SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                            // User id, avatar URL and name are saved under their preference keys
                            // before MainActivity is started.
                            sp.edit().putLong("pOCXx_uid", userId).apply();
                            sp.edit().putString("avatarUrl", personalInfo.getAvatarUrl()).apply();
                            sp.edit().putString("username", personalInfo.getName()).apply();

                            boolean isFirstLogin = personalInfo.isFirstLogin();
                            String inviteCode = inviteCodeEdit.getText().toString();
                            // Same invite-code rule as the WeChat path: bind on a first login,
                            // otherwise show a notice. An empty field skips both.
                            if (!TextUtils.isEmpty(inviteCode)) {
                                if (isFirstLogin) {
                                    bindInviteCode(inviteCode);
                                } else {
                                    Toast.makeText(getApplicationContext(), "只有初次注册时才可以使用邀请码哦～",
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            Intent i = new Intent(VerifyCodeActivity.this, MainActivity.class);
                            // Clearing the task drops this screen and any earlier login screens,
                            // so MainActivity becomes the task root.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call,
                                          Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取个人信息失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Binds the invite code on the server. Code 0 records isInviteUser as true and 15001 shows an
     * invalid-code toast. Other codes, null bodies and network failures stay silent. The toasts
     * use the application instance rather than this activity, which may already be gone.
     */
    public final void bindInviteCode(String inviteCode) {
        ApiClient.getInstance().create(UserApi.class)
                .getInviteRelation(inviteCode).enqueue(new Callback<BindInviteCodeResponse>() {
            @Override
            public void onResponse(Call<BindInviteCodeResponse> call,
                                   Response<BindInviteCodeResponse> response) {
                BindInviteCodeResponse res = response.body();
                if (res != null) {
                    if (res.getCode() == 0) {
                        SharedPreferences sp = SharedPreUtil.getInstance()
                                .getPreferences();
                        sp.edit().putBoolean("isInviteUser", true).apply();
                        Toast.makeText(MainApplication.getInstance(), "邀请码成功使用！",
                                Toast.LENGTH_LONG).show();
                    } else if (res.getCode() == 15001) {
                        Toast.makeText(MainApplication.getInstance(), "该邀请码已失效！",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BindInviteCodeResponse> call, Throwable t) {
            }
        });
    }

    public final void setClickListeners() {
        // resendText is taken from codeEdit in bindViews, which has to run before this method.
        if (resendText != null) {
            resendText.setOnClickListener(new ResendClickListener(this));
        }

        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        loginButton.setOnClickListener(new SkipLoginClickListener(this));

        findViewById(R.id.wechat_login).setOnClickListener(
                new WechatLoginClickListener(this));

        findViewById(R.id.privacy).setOnClickListener(
                new PrivacyClickListener(this));
    }

    public final void bindViews() {
        codeEdit = findViewById(R.id.psd_edit);
        // The resend control is the right-hand text inside the code field, not a separate view in
        // the layout.
        resendText = codeEdit.getRightText();
        resendText.setBackground(null);

        loginButton = findViewById(R.id.login_btn);
        wechatLoginView = findViewById(R.id.wechat_login);
        // In the WeChat flow no code is typed, so the login button starts enabled. The WeChat
        // button is hidden but keeps its space (INVISIBLE, not GONE).
        if (isWechatLogin) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setBackgroundResource(R.drawable.btn_login_shape);
            loginButton.setClickable(true);
            wechatLoginView.setVisibility(View.INVISIBLE);
        } else {
            loginButton.setTextColor(Color.parseColor("#9E9E9E"));
            loginButton.setBackgroundResource(R.drawable.btn_login_shape_disabled);
            loginButton.setClickable(false);
            wechatLoginView.setVisibility(View.VISIBLE);
        }

        codeEdit.setEditLengthListener(new RightFuncEditText.EditLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                // Enables the button once the code field has at least one character, and disables
                // it again when the field is emptied.
                if (length > 0) {
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setBackgroundResource(R.drawable.btn_login_shape);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setTextColor(Color.parseColor("#9E9E9E"));
                    loginButton.setBackgroundResource(R.drawable.btn_login_shape_disabled);
                    loginButton.setClickable(false);
                }
            }
        });

        inviteCodeEdit = findViewById(R.id.invite_code_edit);
        inviteCodeEdit.setOnVerificationCodeChangedListener(new VerificationCodeChangedListener() {
                    // 实时监听输入框改变
                    @Override
                    public void onCodeChanging(CharSequence content, int start, int before, int count) {
                    }

                    @Override
                    public void onCodeChanged(CharSequence content) {

                    }
                });
        // The code field is hidden for WeChat logins, so submitVerifyCode is reached only in the
        // phone flow.
        if (isWechatLogin) {
            codeEdit.setVisibility(View.INVISIBLE);
        }
        // The invite field is hidden only for a repeat WeChat login; a first WeChat login and
        // every phone login show it.
        if (!isFirstLoginWithWx && isWechatLogin) {
            findViewById(R.id.invite_code_edit_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.invite_code_edit_layout).setVisibility(View.VISIBLE);
        }
    }

    public final void submitVerifyCode() {
        String editVal = codeEdit.getEditString();
        // An empty code stops here with a prompt, before any request is sent.
        if (TextUtils.isEmpty(editVal)) {
            Toast.makeText(getApplicationContext(), "请输入验证码",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String inviteCode = inviteCodeEdit.getText().toString();
        // An invite code is optional, but when typed it must be exactly six characters: an empty
        // field and ABC123 pass, while 12345 is rejected.
        if (!TextUtils.isEmpty(inviteCode) && inviteCode.length() != 6) {
            Toast.makeText(MainApplication.getInstance(), "请输入完整的6位邀请码",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 接口request
        JSONObject json = new JSONObject();
        try {
            // The login body carries only code and phone; the invite code is applied later, after
            // the profile fetch.
            json.put("code", editVal);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String info = json.toString();
        RequestBody jsonRequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), info);
        ApiClient.getInstance().create(UserApi.class)
                .loginWithCode(jsonRequestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call,
                                   Response<LoginResponse> response) {
                LoginResponse result = response.body();
                if (result != null) {
                    // On code 0 the token is stored with a bearer prefix before the profile
                    // request is started.
                    if (result.getCode() == 0) {
                        LoginInfo loginInfo = result.getData();
                        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                        sp.edit().putString("token", "bearer " + loginInfo.getAccess_token()).apply();
                        getPersonInfoRequest();
                    } else if (result.getCode() == 11007) {
                        Toast.makeText(getApplicationContext(), "验证码错误！",
                                Toast.LENGTH_SHORT).show();
                    } else if (result.getCode() == 15001) {
                        Toast.makeText(getApplicationContext(), "邀请码无效！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "登录失败，请稍后重试！",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e(TAG, "手机号验证码登录失败，接口地址：westudy-user/users/code-login", t);
                Toast.makeText(getApplicationContext(), "登录失败，请稍后重试！",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
