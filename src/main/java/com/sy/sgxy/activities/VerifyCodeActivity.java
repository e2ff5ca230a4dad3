/*
 * Runs the second login step: the user types an SMS code (phone login) or arrives from a WeChat
 * login, may enter a 6-character invite code, and is then sent to MainActivity. initViewsAndEvents
 * reads the intent extras first, because initViews and the listeners branch on isWeixinLogin and
 * isFirstLoginWithWx; it then builds the views, wires the click listeners and starts the 60-second
 * resend timer. codeLogin posts the code, stores the bearer token and chains into
 * getPersonInfoRequest, which caches the profile, binds the invite code on a first login and opens
 * MainActivity. The listener classes reach this activity's public fields and methods directly.
 */
package com.sy.sgxy.activities;

import okhttp.MediaType;
import okhttp.RequestBody;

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

import com.sy.sgxy.MainActivity;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.user.bean.BindInviteCodeResponse;
import com.sy.sgxy.user.bean.LoginInfo;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.MyVerfyCodeEditText;
import com.sy.sgxy.widgets.RightFuncEditText;

import common.ApiClient;
import common.DeviceInfoUtil;
import common.OaidHelper;

import eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;

import statusbar.StatusBarUtil;

import verifycode.VerificationCodeListener;
import android.os.Build;
import com.sy.sgxy.live.service.GlobalCheckService;
import com.sy.sgxy.live.service.GlobalSocketService;
import common.ImageSaver;
import common.ServiceUtil;

/**
 * The separate click listener classes read and write these public fields, so renaming a field or
 * making it private breaks those classes.
 */
public class VerifyCodeActivity extends BaseActivity implements OaidHelper.OaidListener {

    public static final String TAG = "WS-" + VerifyCodeActivity.class.getSimpleName();
    /**
     * Holds the "phone" extra, or null when that extra is absent. It is sent with both the login
     * request and the resend request.
     */
    public String phone;
    /**
     * True only when the "LoginType" extra equals "WX"; any other value, or no value, means phone
     * login.
     */
    public boolean isWeixinLogin = false;
    /**
     * Read from the "FirstLoginWithWX" extra, defaulting to false. It decides whether a WeChat
     * user sees and may use the invite code field.
     */
    public boolean isFirstLoginWithWx = false;
    public TextView loginButton;
    /**
     * Non-null only while a countdown runs; onFinish and destroyViewAndThing set it back to null.
     */
    public CountDownTimer countDownTimer;
    public ImageView loginArrow;


    @Override
    public void onOaidResult(String oaid) {
        // The work is posted to the UI thread before the preferences are touched.
        runOnUiThread(() -> {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            if (oaid != null && !oaid.equals("")) {
                // Takes the fourth line of the result and keeps only the text between its first
                // and second colon. For example, a fourth line "k:v" stores "v", and "k:v:w" also
                // stores "v".
                String[] split = oaid.split("\n");
                String oaidNum = split.length > 3 ? split[3] : "";
                String[] strings = oaidNum.split(":");
                String oaidStr = strings.length > 1 ? strings[1] : "";
                // If the result has fewer than four lines, or no colon in the fourth line, nothing
                // is written and any earlier stored value stays.
                if (oaidStr != null && !oaidStr.equals("")) { //获取到oaid
                    preferences.edit().putString("oaid", oaidStr).apply();
                }
            } else {
                // A null or empty result stores a single space instead of leaving the key unset.
                preferences.edit().putString("oaid", " ").apply();
            }
        });
    }


    @Override
    public void destroyViewAndThing() {
        // Stops the resend timer and dismisses any progress dialog that LoginClickListener showed.
        // The timer field is set to null so later checks see no running countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

    /**
     * Fetches the profile after a successful code login and caches its id, avatar and name. It
     * binds the invite code only on a first login, then opens MainActivity.
     */
    public final void getPersonInfoRequest() {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<PersonalInfoResponse> firstLoginCall = userApi.getPersonalInfo();
        firstLoginCall.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, retrofit2.Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                // A null body or a non-zero code ends here with no toast and no navigation.
                if (body != null && body.getCode() == 0) {
                    PersonalInfo data = body.getData();
                    long id = data.getId();
                    SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                    preferences.edit().putLong("pOCXx_uid", id).apply();
                    preferences.edit().putString("avatarUrl", data.getAvatarUrl()).apply();
                    preferences.edit().putString("username", data.getName()).apply();

                    boolean firstLogin = data.isFirstLogin();

                    // Binding happens only when the server reports a first login. An existing
                    // account with a filled invite field gets a toast instead, and navigation goes
                    // ahead in both cases.
                    String inviteCode = verifyCodeEditText.getText().toString();
                    if (!TextUtils.isEmpty(inviteCode)) {
                        if (firstLogin) {
                            bindInviteCode(inviteCode);
                        } else {
                            Toast.makeText(getApplicationContext(), "只有初次注册时才可以使用邀请码哦～", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Clearing the task removes this screen from the back stack.
                    Intent intent = new Intent(VerifyCodeActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void initViewsAndEvents() {
        // The check stops a second call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The extras must be read before initViews, which styles the buttons and hides fields
        // based on isWeixinLogin and isFirstLoginWithWx.
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        String loginType = intent.getStringExtra("LoginType");
        isWeixinLogin = "WX".equals(loginType);
        isFirstLoginWithWx = intent.getBooleanExtra("FirstLoginWithWX", false);

        initViews();
        bindViewListeners();

        // This runs after initViews because the timer writes to sendCodeButton. Resend stays
        // disabled for the first 60 seconds each time this screen is set up.
        startCountDown();

        String imei = null;

        // The OAID result is delivered to onOaidResult, the OaidListener method this activity
        // implements.
        OaidHelper oaid = new OaidHelper(this, "msaoaidsec");
        oaid.init(this, true, false, false);
        imei = DeviceInfoUtil.getImei(this);

        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // As with the OAID, a null or empty IMEI is stored as a single space.
        if (imei != null && !imei.equals("")) {
            preferences.edit().putString("imei", imei).apply();
        } else {
            preferences.edit().putString("imei", " ").apply();
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_verify_code;
    }
    @Override
    public void setStatusBar() {
        StatusBarUtil.apply(this);
    }

    public final void startCountDown() {
        // A 60-second timer that ticks once a second. For example, a tick with 59500 ms left shows
        // 59 in the resend text, because integer division drops the fraction.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick disables the button again, so it stays unclickable until onFinish
                // restores it.
                sendCodeButton.setTextColor(Color.parseColor("#9E9E9E"));
                sendCodeButton.setText(String.format(VerifyCodeActivity.this.getString(R.string.verify_code_resend), (millisUntilFinished / 1000)));
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Setting the field to null lets destroyViewAndThing skip cancelling a timer that
                // has already finished.
                if (countDownTimer != null) {
                    countDownTimer = null;
                }
                sendCodeButton.setTextColor(Color.parseColor("#5899FE"));
                sendCodeButton.setText("重发");
                sendCodeButton.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Sends the invite code without waiting for the reply. Both callers start MainActivity right
     * after calling this, so the reply may arrive after this screen is gone; that is why its
     * toasts use the application instance.
     */
    public final void bindInviteCode(String code) {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<BindInviteCodeResponse> bindInviteCodeResponseCall = userApi.bindInviteCode(code);
        bindInviteCodeResponseCall.enqueue(new Callback<BindInviteCodeResponse>() {
            @Override
            public void onResponse(Call<BindInviteCodeResponse> call, retrofit2.Response<BindInviteCodeResponse> response) {
                BindInviteCodeResponse body = response.body();
                if (body != null) {
                    // Code 0 marks the user as invited in preferences, and 15001 shows an
                    // expired-code toast. Any other code, a null body or a network failure shows
                    // nothing.
                    if (body.getCode() == 0) {
                        SharedPreUtil.getInstance().getPreferences().edit().putBoolean("isInviteUser", true).apply();
                        Toast.makeText(MainApplication.getInstance(), "邀请码成功使用！", Toast.LENGTH_LONG).show();
                    } else if (body.getCode() == 15001) {
                        Toast.makeText(MainApplication.getInstance(), "该邀请码已失效！", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BindInviteCodeResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Must run after initViews, because it uses sendCodeButton and loginButton, which are set
     * there. The other three views come from findViewById with no null check, so those ids must
     * exist in the layout.
     */
    public final void bindViewListeners() {
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        }

        findViewById(R.id.btn_verify_close).setOnClickListener(new CloseClickListener(this));
        // btn_skip is the main confirm button. SkipClickListener either logs in by code or, for
        // WeChat, goes straight on to MainActivity.
        this.loginButton.setOnClickListener(new SkipClickListener(this));
        // The arrow starts the login path in LoginClickListener, which shows the progress dialog
        // that onMessageEvent later dismisses.
        findViewById(R.id.iv_verify_login_arrow).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyClickListener(this));
    }

    /**
     * The code input field; its right-hand text view also serves as the resend button.
     */
    public RightFuncEditText codeEdit;
    /**
     * The invite code field, read by codeLogin, getPersonInfoRequest and SkipClickListener.
     */
    public MyVerfyCodeEditText verifyCodeEditText;
    public TextView sendCodeButton;

    public final void initViews() {
        codeEdit = findViewById(R.id.et_input_code);
        // The resend button is taken from the code field, so initViews must run before
        // startCountDown or bindViewListeners use it.
        sendCodeButton = codeEdit.getRightText();
        sendCodeButton.setBackground(null);
        loginButton = findViewById(R.id.btn_skip);

        loginArrow = findViewById(R.id.iv_verify_login_arrow);

        // WeChat users get no visible code field, so their confirm button starts enabled and the
        // arrow is hidden. Phone users start with a grey, disabled button.
        if (isWeixinLogin) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setBackgroundResource(R.drawable.bg_selector_confirmbutton);
            loginButton.setClickable(true);
            loginArrow.setVisibility(View.INVISIBLE);
        } else {
            loginButton.setTextColor(Color.parseColor("#9E9E9E"));
            loginButton.setBackgroundResource(R.drawable.bg_selector_confirmbutton_off);
            loginButton.setClickable(false);
            loginArrow.setVisibility(View.VISIBLE);
        }

        codeEdit.setEditLengthListener(new RightFuncEditText.EditLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                // Any non-empty code enables the button and clearing the field disables it again.
                // This listener is set in both login modes.
                if (length > 0) {
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setBackgroundResource(R.drawable.bg_selector_confirmbutton);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setTextColor(Color.parseColor("#9E9E9E"));
                    loginButton.setBackgroundResource(R.drawable.bg_selector_confirmbutton_off);
                    loginButton.setClickable(false);
                }
            }
        });

        verifyCodeEditText = findViewById(R.id.input_verify_invite_code);
        verifyCodeEditText.setOnVerificationCodeChangedListener(new VerificationCodeListener() {
            @Override
            public void onInputCompleted(CharSequence s) {

            }

            @Override
            public void onTextChanged(CharSequence oldText, int beforeLength, int afterLength, int count) {

            }
        });

        if (isWeixinLogin) {
            codeEdit.setVisibility(View.INVISIBLE);
        }
        // The invite field shows for phone login and for a first WeChat login; it is hidden only
        // for a returning WeChat user.
        if (!isFirstLoginWithWx && isWeixinLogin) { // 不是第一次登录隐藏邀请码
            findViewById(R.id.layout_verify_invite_code).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_verify_invite_code).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by LoginClickListener and dismissed by onMessageEvent and destroyViewAndThing.
     */
    public ProgressDialog progressDialog;

    /**
     * Checks the input, then posts the phone number and SMS code as a JSON body. The invite code
     * is not part of this request; getPersonInfoRequest binds it later.
     */
    public final void codeLogin() {
        String code = codeEdit.getEditString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        String inviteCode = verifyCodeEditText.getText().toString();
        // An empty invite code is allowed, but a non-empty one must have exactly 6 characters.
        // "12345" or "1234567" stops here with a toast.
        if (!TextUtils.isEmpty(inviteCode)) {
            if (inviteCode.length() != 6) {
                Toast.makeText(MainApplication.getInstance(), "请输入完整的6位邀请码", Toast.LENGTH_LONG).show();
                return;
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        String jsonStr = params.toString();
        RequestBody body = RequestBody.create(json, jsonStr);
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);

        Call<LoginResponse> loginResponseCall = userApi.loginByCode(body);
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                LoginResponse body = response.body();
                if (body != null) {
                    // On success the token is saved with a "bearer " prefix ("abc" becomes "bearer
                    // abc") before the profile request is sent.
                    if (body.getCode() == 0) {
                        LoginInfo loginInfo = body.getData();
                        String access_token = loginInfo.getAccess_token();
                        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                        preferences.edit().putString("token", "bearer " + access_token).apply();

                        getPersonInfoRequest();
                    } else if (body.getCode() == 11007) {
                        Toast.makeText(getApplicationContext(), "验证码错误！", Toast.LENGTH_SHORT).show();
                    } else if (body.getCode() == 15001) {
                        Toast.makeText(getApplicationContext(), "邀请码无效！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), body.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network or conversion errors end here and show the same toast as a null body.
                Log.e(VerifyCodeActivity.TAG, "手机号验证码登录失败，接口地址：westudy-user/users/code-login", t);
                Toast.makeText(getApplicationContext(), "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Delivered on the main thread. Only events whose fromScreen is 11 dismiss the progress
     * dialog; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 11) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 获取短信验证码
     */
    public final void sendVerifyCode() {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<LoginResponse> callVerifyCode = userApi.sendVerifyCode(phone, null);
        callVerifyCode.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                LoginResponse body = response.body();
                if (body != null) {
                    // Success restarts the 60-second lockout and 10402 shows the server's message.
                    // Other non-zero codes show nothing, while a null body or a network failure
                    // shows the send-failed toast.
                    if (body.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                        startCountDown();
                    } else if (body.getCode() == 10402) {
                        Toast.makeText(getApplicationContext(), body.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Closes only this screen with finish(); unlike the login paths, it stops no services.
     */
    public static class CloseClickListener implements View.OnClickListener {
        private final VerifyCodeActivity activity;

        public CloseClickListener(VerifyCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Login through the arrow button. It stops the same services as SkipClickListener, then shows
     * a logging-in dialog and calls ImageSaver.startLogin.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private final VerifyCodeActivity activity;

        public LoginClickListener(VerifyCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //版本不低于5.0
                GlobalCheckService.stop();
            }
            Intent serviceIntent = new Intent(activity, GlobalSocketService.class);
            if (ServiceUtil.isServiceRunning(activity, GlobalSocketService.class)) { //判断服务是否在运行
                activity.stopService(serviceIntent);
            }

            // The dialog is stored on the activity so onMessageEvent and destroyViewAndThing can
            // dismiss it.
            activity.progressDialog = ProgressDialog.show(activity, "", "登录中...");
            ImageSaver.startLogin(activity);
        }
    }
}
