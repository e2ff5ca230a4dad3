/*
 * Drives a phone-number login screen whose form has three modes, held in loginState: an initial
 * probe, verification-code login and password login. Each button click passes through
 * requirePrivacyAgreement, which runs the wrapped action at once if the checkbox is ticked, or
 * after the agreement dialog is confirmed. submitLogin checks the inputs for the current mode and
 * calls passwordLogin or codeLogin. Their callbacks route the server response to
 * loginRequestSuccess, or for the probe to an inline handler that picks the next mode, and both
 * paths end in updateUiForState. A zero response code stores the token, fetches the profile and
 * opens MainActivity on a fresh task.
 */
package com.sy.westudy.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.util.ServiceUtil;
import app.util.TokenUtil;
import app.util.UserApi;
import app.util.WechatUtil;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.MainActivity;
import com.sy.westudy.databinding.ActivityPhoneNumberLogin2PageBinding;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.bean.LoginInfo;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PhoneNumberLoginActivity2 extends BaseActivity {
    /**
     * Filled in setContentView; getBinding throws if it is read before that.
     */
    public ActivityPhoneNumberLogin2PageBinding binding;

    /**
     * Non-null while a resend countdown runs; sendVerificationCode does nothing while it is set,
     * and the timer's onFinish clears it.
     */
    public CountDownTimer countDownTimer;

    /**
     * Set when a login response code is 11018 or 11020, and passed to MainActivity as the
     * userPasswordNotSet extra.
     */
    public boolean userPasswordNotSet;

    public String logTag = "PhoneNumberLoginActivity2";
    /**
     * Gives the anonymous inner classes and the static bridges a Context for this activity.
     */
    public final PhoneNumberLoginActivity2 self = this;
    /**
     * The start mode shows neither the code field nor the password field.
     */
    public LoginState loginState = LoginState.UnverifiedPhone;

    /**
     * Static bridges let the separate action and callback classes reach this activity; each one
     * just forwards to the instance method or field it names.
     */
    public static final void submitLoginBridge(PhoneNumberLoginActivity2 activity) {
        activity.submitLogin();
    }

    public static final void sendCodeBridge(PhoneNumberLoginActivity2 activity, String phoneNumber) {
        activity.sendVerificationCode(phoneNumber);
    }

    public static final void setCountDownTimer(PhoneNumberLoginActivity2 activity, CountDownTimer timer) {
        activity.countDownTimer = timer;
    }

    public static final void startCountDownBridge(PhoneNumberLoginActivity2 activity) {
        activity.startCountDown();
    }

    public static final void performLoginBridge(PhoneNumberLoginActivity2 activity) {
        activity.performLogin();
    }

    public static final ActivityPhoneNumberLogin2PageBinding bindingOf(PhoneNumberLoginActivity2 activity) {
        return activity.getBinding();
    }

    public static final SpannableStringBuilder agreementTextOf(PhoneNumberLoginActivity2 activity) {
        return activity.buildAgreementText();
    }

    public static final PhoneNumberLoginActivity2 contextOf(PhoneNumberLoginActivity2 activity) {
        return activity.self;
    }

    public static final CountDownTimer countDownTimerOf(PhoneNumberLoginActivity2 activity) {
        return activity.countDownTimer;
    }

    /**
     * The overridden setContentView ignores its int argument and inflates the view binding
     * instead, so no layout id is needed here.
     */
    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    public final ActivityPhoneNumberLogin2PageBinding getBinding() {
        ActivityPhoneNumberLogin2PageBinding activityPhoneNumberLogin2PageBinding = this.binding;
        // Fails with NullPointerException if called before setContentView has inflated the
        // binding.
        Objects.requireNonNull(activityPhoneNumberLogin2PageBinding);
        return activityPhoneNumberLogin2PageBinding;
    }

    /**
     * Builds a new builder on each call, with two clickable links that pass 1 and 2 to
     * PrivacyActivity as the type extra.
     */
    public final SpannableStringBuilder buildAgreementText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("阅读并同意");
        span.append(createAgreementLink("《用户协议》", 1));
        span.append("和");
        span.append(createAgreementLink("《隐私协议》", 2));
        return span;
    }


    @Override
    public void initViewsAndEvents() {
        // Also registers the activity for EventBus events, so onMessageEvent can receive them.
        initAgreementText();
        getBinding().phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Any edit to the phone number clears the phone error and the code hint.
                PhoneNumberLoginActivity2.this.getBinding().phoneEditLayout.setError(null);
                PhoneNumberLoginActivity2.this.getBinding().inviteCodeEditLayout.setHelperText(null);
                // A null sequence counts as empty. At 11 or more characters the send-code button
                // is tinted active and the login-type switch appears; shortening the text again
                // only resets the tint and leaves the switch visible.
                if (((sequence == null ) ? "" : sequence).length() >= 11) {
                    PhoneNumberLoginActivity2.this.getBinding().sendInviteCode.setTextColor(ContextCompat.getColor(PhoneNumberLoginActivity2.this.self, com.sy.sgxy.R.color.colorPrimaryDark));
                    PhoneNumberLoginActivity2.this.getBinding().loginTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    PhoneNumberLoginActivity2.this.getBinding().sendInviteCode.setTextColor(ContextCompat.getColor(PhoneNumberLoginActivity2.this.self, com.sy.sgxy.R.color.gray_hint_text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        getBinding().inviteCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Typing in the code field clears the hint that submitLogin set.
                PhoneNumberLoginActivity2.this.getBinding().inviteCodeEditLayout.setHelperText(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        getBinding().passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Clears both the error and the helper text that loginRequestSuccess or
                // submitLogin may have left.
                PhoneNumberLoginActivity2.this.getBinding().passwordEditLayout.setError(null);
                PhoneNumberLoginActivity2.this.getBinding().passwordEditLayout.setHelperText(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        getBinding().loginBtn.setOnClickListener(view -> {
            String phone = String.valueOf(getBinding().phoneEdit.getText());
            // Only an input of exactly 11 characters passes; for example, 10 or 12 digits show the
            // phone error instead. The characters themselves are not checked to be digits.
            if (!(phone.length() == 0) && phone.length() == 11) {
                // Submission runs only once the privacy agreement is accepted.
                requirePrivacyAgreement(new SubmitLoginAction (PhoneNumberLoginActivity2.this));
                return;
            }
            getBinding().phoneEditLayout.setError("请输入正确的手机号");
        });

        getBinding().sendInviteCode.setOnClickListener(view -> {
            String phone = String.valueOf(getBinding().phoneEdit.getText());
            if (!(phone.length() == 0) && phone.length() == 11) {
                // The number is captured now, so edits made while the agreement dialog is open do
                // not change the number the code is sent to.
                requirePrivacyAgreement(new SendCodeAction (PhoneNumberLoginActivity2.this,phone));

            } else {
                getBinding().phoneEditLayout.setError("请输入正确的手机号");
            }
        });
        getBinding().wechatLogin.setOnClickListener(view -> {
            // WeChat login needs no phone number, only the agreement.
            requirePrivacyAgreement( new LoginAction(PhoneNumberLoginActivity2.this));
        });
        // Toggles between code and password login; from the probe mode it goes straight to
        // password login.
        getBinding().loginTypeLayout.setOnClickListener(view -> {
            LoginState newState;
            switch (loginState) {
                case VerificationCode:
                    newState = LoginState.PasswordLogin;
                    break;
                case PasswordLogin:
                    newState = LoginState.VerificationCode;
                    break;
                case UnverifiedPhone:
                    newState = LoginState.PasswordLogin;
                    break;
                default:
                    // Reached only by a value outside the three enum constants.
                    throw new NoWhenBranchMatchedException();
            }
            // The new state is assigned before updateUiForState reads it.
            loginState = newState;
            PhoneNumberLoginActivity2.this.updateUiForState();
        });
        getBinding().textContactService.setOnClickListener(view -> {
        });
        getBinding().closeButton.setOnClickListener(view -> PhoneNumberLoginActivity2.this.finish());
    }


    public final void initAgreementText() {
        // Guarded so that a second call does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(self)) {
            EventBus.getDefault().register(self);
        }
        getBinding().privacy.setText(buildAgreementText());
        // A transparent highlight hides the tap background on the links; LinkMovementMethod is
        // what makes the ClickableSpan clicks fire.
        getBinding().privacy.setHighlightColor(ContextCompat.getColor(self, com.sy.sgxy.R.color.transparent));
        getBinding().privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void submitLogin() {
        String phone = String.valueOf(getBinding().phoneEdit.getText());
        String code = String.valueOf(getBinding().inviteCodeEdit.getText());
        String password = String.valueOf(getBinding().passwordEdit.getText());
        switch (loginState) {
            case VerificationCode: {
                boolean hasCode = true;
                if ((code.length() == 0)) {
                    hasCode = false;
                }
                // A code needs at least 4 characters; for example, "123" shows the hint and
                // nothing is sent.
                if (!hasCode || code.length() < 4) {
                    getBinding().inviteCodeEditLayout.setHelperText("请输入验证码");
                    return;
                }
                // On success the response reaches loginRequestSuccess through
                // CodeLoginResponseHandler.
                codeLogin(phone, code, new CodeLoginResponseHandler(this));
                break;
            }
            case PasswordLogin: {
                boolean hasPassword = true;
                if ((password.length() == 0)) {
                    hasPassword = false;
                }
                // Passwords shorter than 6 characters are refused locally; for example, "12345"
                // never reaches the server.
                if (!hasPassword || password.length() < 6) {
                    getBinding().passwordEditLayout.setError("请输入正确密码");
                    return;
                }
                // On success, loginRequestSuccess handles the response; code 11019 there marks the
                // password field.
                passwordLogin(phone, password, new PasswordLoginResponseHandler(this));
                break;
            }
            case UnverifiedPhone: {
                // Probe with a placeholder password; the response code decides which login mode to show.
                passwordLogin(phone, "\u200e", new Function1<LoginResponse, Unit>() {
                    @Override
                    public Unit invoke(LoginResponse loginResponse) {
                        // The probe response never goes through loginRequestSuccess, so even a
                        // zero code stores no token here; every code except 11019 leads to code
                        // login.
                        switch (loginResponse.getCode()) {
                            // These two codes also hide the mode switch, which keeps the user in
                            // code login.
                            case 11018:
                            case 11020:
                                loginState = LoginState.VerificationCode;
                                userPasswordNotSet = true;
                                getBinding().loginTypeLayout.setVisibility(View.GONE);
                                break;
                            case 11019:
                                loginState = LoginState.PasswordLogin;
                                break;
                            default:
                                loginState = LoginState.VerificationCode;
                                break;
                        }
                        // Redraws the form for the chosen mode, replacing the probe's button
                        // label.
                        updateUiForState();
                        return Unit.INSTANCE;
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives the responses that reached onSuccess in the login callbacks; the code inside the
     * response decides the branch.
     */
    public final void loginRequestSuccess(LoginResponse result) {
        int code = result.getCode();
        if (code == 0) {
            // Stops the global services, stores the access token with a "bearer " prefix under the
            // token key, then fetches the profile; MainActivity opens only after that fetch
            // succeeds.
            stopGlobalServices();
            LoginInfo data = result.getData();
            SharedPreUtil.getInstance().getPreferences().edit().putString("token", "bearer " + data.getAccess_token()).apply();
            getPersonInfoRequest();
        } else if (code == 11007) {
            TipDialog.show(this.self, "验证码错误！", WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
        } else if (code == 11018 || code == 11020) {
            // Same switch to code-only mode as the probe performs, plus a warning dialog.
            this.loginState = LoginState.VerificationCode;
            this.userPasswordNotSet = true;
            getBinding().loginTypeLayout.setVisibility(View.GONE);
            TipDialog.show(this.self, "请使用验证码登录", WaitDialog.TYPE.WARNING).setOnBackPressedListener(dialog -> true);
        } else if (code == 11019) {
            TipDialog.show(this.self, "密码错误！", WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
            // The field error stays after the dialog closes, until the password watcher clears it
            // on the next edit.
            getBinding().passwordEditLayout.setError("密码错误");
        } else {
            // Any other code shows the server's message for 6000 ms.
            TipDialog.show(this.self, result.getMessage(), WaitDialog.TYPE.ERROR, 6000L).setOnBackPressedListener(dialog -> true);
        }
        // Runs after every branch, so a changed loginState shows at once.
        this.updateUiForState();
    }

    public final void passwordLogin(String phone, String password, Function1<? super LoginResponse, Unit> callback) {
        // PasswordLoginCallback dismisses this wait dialog before passing the response on.
        WaitDialog.show("请稍候...").setOnBackPressedListener(PhoneNumberLoginActivity2::onPasswordLoginWaitDismiss);
        UserApi.INSTANCE.passwordLogin2(phone, password, new PasswordLoginCallback(callback, this));
    }
    private static boolean onPasswordLoginWaitDismiss(WaitDialog dialog) {
        return true;
    }

    private static boolean onCodeLoginWaitDismiss(WaitDialog dialog) {
        return true;
    }
    public final void codeLogin(String phone, String code, Function1<? super LoginResponse, Unit> callback) {
        WaitDialog.show("请稍候...").setOnBackPressedListener(PhoneNumberLoginActivity2::onCodeLoginWaitDismiss);
        // Same flow as passwordLogin, with the SMS code in place of the password.
        UserApi.INSTANCE.phoneLogin2(phone,code,
                new CodeLoginCallback(callback,this));

    }

    public final void sendVerificationCode(final String phoneNumber) {
        // Ignored while a countdown runs, so a second tap within the 60 seconds sends no SMS and
        // shows no message.
        if (this.countDownTimer == null) {
            WaitDialog.show("发送中...");
            UserApi.INSTANCE.sendSms2(phoneNumber, new UserApi.Callback<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    Log.d("TAG", "onSuccess: " + new Gson().toJson(loginResponse));
                    // Only a zero code starts the countdown; any other code shows the server
                    // message and leaves countDownTimer null, so the user can retry at once.
                    if (loginResponse.getCode() == 0) {
                        TipDialog.show(contextOf(PhoneNumberLoginActivity2.this), "发送成功，请注意查收！", WaitDialog.TYPE.SUCCESS).setOnBackPressedListener(dialog -> true);
                        // startCountDown sets countDownTimer, which blocks further sends until its
                        // onFinish runs.
                        startCountDownBridge(PhoneNumberLoginActivity2.this);
                        return;
                    }
                    TipDialog.show(contextOf(PhoneNumberLoginActivity2.this), loginResponse.getMessage(), WaitDialog.TYPE.ERROR, 6000).setOnBackPressedListener(dialog -> true);
                }

                @Override
                public void onError(Throwable t) {
                    TipDialog.show(contextOf(PhoneNumberLoginActivity2.this), "发送失败，" + t.getMessage(), WaitDialog.TYPE.ERROR, 6000).setOnBackPressedListener(dialog -> true);
                }
            });
        }
    }



    public final SpannableString createAgreementLink(String text, int type) {
        // Captured for the ClickableSpan, which builds its Intent from it.
        final PhoneNumberLoginActivity2 context = self;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                // PrivacyActivity receives 1 or 2, as passed in by buildAgreementText.
                intent.putExtra("type", type);
                PhoneNumberLoginActivity2.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets a fixed link colour with no underline, after super has applied the default
                // link style.
                ds.setColor(Color.parseColor("#4B9556"));
                ds.setUnderlineText(false);
            }
        }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public final void requirePrivacyAgreement(Function0<Unit> callback) {
        // When the box is already ticked the action runs at once, with no dialog.
        if (getBinding().checkBox.getChecked()) {

            callback.invoke();
            return;
        }
        // Otherwise a bottom dialog asks for consent, and the action runs only from its confirm
        // button.
        BottomDialog.show(new OnBindView<BottomDialog>(com.sy.sgxy.R.layout.dialogx_privacy_terms_popup) {
            @Override
            public void onBind(BottomDialog dialog, View v) {
                TextView okButton = v.findViewById(com.sy.sgxy.R.id.okButton);
                ImageView closeButton = v.findViewById(com.sy.sgxy.R.id.closeDialogBtn);
                TextView privacyText = v.findViewById(com.sy.sgxy.R.id.privacy);
                // agreementTextOf returns a fresh builder, so inserting the prefix leaves the text
                // on the screen unchanged.
                privacyText.setText(agreementTextOf(PhoneNumberLoginActivity2.this).insert(0, "我已"));
                privacyText.setHighlightColor(ContextCompat.getColor(contextOf(PhoneNumberLoginActivity2.this), com.sy.sgxy.R.color.transparent));
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                // Closing this way drops the action, and the checkbox stays unticked.
                closeButton.setOnClickListener((View view) -> dialog.dismiss());
                okButton.setOnClickListener((View view) -> {
                    // Ticks the checkbox first, so later actions skip the dialog, then closes the
                    // dialog and runs the action.
                    bindingOf(PhoneNumberLoginActivity2.this).checkBox.setChecked(true);
                    dialog.dismiss();
                    callback.invoke();
                });
            }
        }).setAllowInterceptTouch(false);
    }


    @Override
    public void destroyViewAndThing() {
        // Unregistering pairs with the registration in initAgreementText, so the bus no longer
        // delivers events to this finished activity.
        WaitDialog.dismiss();
        if (EventBus.getDefault().isRegistered(self)) {
            EventBus.getDefault().unregister(self);
        }
    }

    /**
     * A 60 s countdown that ticks every second. Seconds truncate, so 59999 ms left shows 59.
     */
    public final void startCountDown() {
        // start() is chained on, so the field always holds a timer that is already running.
        this.countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                // Clearing the field allows sending again; the button then turns blue and shows
                // the resend text.
                if (countDownTimerOf(PhoneNumberLoginActivity2.this) != null) {
                    setCountDownTimer(PhoneNumberLoginActivity2.this,null);
                }
                bindingOf(PhoneNumberLoginActivity2.this).sendInviteCode.setTextColor(ContextCompat.getColor(contextOf(PhoneNumberLoginActivity2.this), com.sy.sgxy.R.color.blue_hint_text));
                bindingOf(PhoneNumberLoginActivity2.this).sendInviteCode.setText("重新发送");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Button button = bindingOf(PhoneNumberLoginActivity2.this).sendInviteCode;
                String string = getString(com.sy.sgxy.R.string.login_count_down);
                // Fills the login_count_down string with the whole seconds left; for example,
                // 45500 ms left gives 45.
                String format = String.format(string, Arrays.copyOf(new Object[]{Long.valueOf(millisUntilFinished / 1000)}, 1));
                button.setText(format);
                // Tinted gray on every tick, the same colour used for a phone number that is too
                // short.
                bindingOf(PhoneNumberLoginActivity2.this).sendInviteCode.setTextColor(ContextCompat.getColor(contextOf(PhoneNumberLoginActivity2.this), com.sy.sgxy.R.color.gray_hint_text));
            }
        }.start();
    }


    /**
     * UnverifiedPhone is the start mode used for the probe; the other two match the form that is
     * shown.
     */
    public enum LoginState {
        UnverifiedPhone,
        VerificationCode,
        PasswordLogin
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public final void stopGlobalServices() {
        // GlobalCheckService is stopped only on API level 21 and above; the socket service only if
        // it is found running.
        if (Build.VERSION.SDK_INT >= 21) {
            GlobalCheckService.stop();
        }
        Intent intent = new Intent(this, GlobalSocketService.class);
        if (ServiceUtil.isServiceRunning(this, GlobalSocketService.class)) {
            stopService(intent);
        }
    }

    /**
     * Only shows or hides the two input frames and sets the labels; field contents and errors are
     * left as they are.
     */
    public final void updateUiForState() {
        Log.d(this.logTag, "updateUIForState");
        switch (this.loginState) {
            case VerificationCode:
                getBinding().passwordEditLayoutFrame.setVisibility(View.GONE);
                getBinding().inviteCodeEditFrame.setVisibility(View.VISIBLE);
                getBinding().loginType.setText("密码登录");
                getBinding().loginBtn.setText("验证码登录");
                return;
            case PasswordLogin:
                getBinding().inviteCodeEditFrame.setVisibility(View.GONE);
                getBinding().passwordEditLayoutFrame.setVisibility(View.VISIBLE);
                getBinding().loginType.setText("验证码登录");
                getBinding().loginBtn.setText("密码登录");
                return;
            // Both frames are hidden, so the next button press runs the probe in submitLogin.
            case UnverifiedPhone:
                getBinding().inviteCodeEditFrame.setVisibility(View.GONE);
                getBinding().passwordEditLayoutFrame.setVisibility(View.GONE);
                getBinding().loginType.setText("密码登录");
                getBinding().loginBtn.setText("同意协议并登录");
                return;
            default:
                return;
        }
    }

    /**
     * Called only after a zero login code, once the token has been stored.
     */
    public final void getPersonInfoRequest() {
        UserApi.INSTANCE.getHomeSelfInfo(new UserApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo personalInfo) {
                SharedPreferences pref = SharedPreUtil.getInstance().getPreferences();
                // The profile fields go to the same preferences store as the token.
                pref.edit().putLong("pOCXx_uid", personalInfo.getId()).apply();
                pref.edit().putString("avatarUrl", personalInfo.getAvatarUrl()).apply();
                pref.edit().putString("username", personalInfo.getName()).apply();
                Intent intent = new Intent(self, MainActivity.class);
                intent.putExtra("userPasswordNotSet", userPasswordNotSet);
                // NEW_TASK together with CLEAR_TASK clears the existing task, removing this login
                // screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable t) {
                // On failure the stored token is kept and the user stays on this screen.
                TipDialog.show(contextOf(PhoneNumberLoginActivity2.this), "登录失败，" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
            }
        });
    }

    public final void performLogin() {
        // WeChat login also stops the global services first, then shows a wait dialog that
        // onMessageEvent can close.
        stopGlobalServices();
        final PhoneNumberLoginActivity2 context = this;
        // A back press only shows a cancel toast; nothing here stops the WeChat request.
        WaitDialog.show("登录中...").setOnBackPressedListener(dialog -> {
            Toast.makeText(context, "已取消登录", Toast.LENGTH_LONG).show();
            return true;
        });
        WechatUtil.loginWithWechat(self);
    }


    @Override
    public boolean needCheckLogin() {
        // If already logged in, opens MainActivity, finishes this screen and returns true;
        // otherwise returns false.
        if (TokenUtil.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MessageEvent event) {
        // Only events whose fromScreen is 11 close the wait dialog; all other events are ignored.
        // They are delivered on the main thread.
        if (event.getFromScreen() == 11) {
            WaitDialog.dismiss();
        }
    }

    @Override
    public void setContentView(int i) {
        // Ignores the layout id and inflates the view binding, which must happen before any call
        // to getBinding.
        binding = ActivityPhoneNumberLogin2PageBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent with no offset view and switches it to light mode.
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(self, null);
        com.jaeger.library.StatusBarUtil.setLightMode(self);
    }


}
