/*
 * Runs the phone-number login screen. initViewsAndEvents registers for EventBus, finds the views,
 * wires the click listeners and the clickable agreement text, then shows the first-run terms
 * dialog. The login button stays disabled until the phone field holds text. A click reaches
 * requestLogin through the static accessors; it checks the number and the privacy checkbox, shows
 * a progress dialog and asks the server to send a verification code, and a zero result code opens
 * VerifyCodeActivity. The shared progressDialog field is dismissed by the network callbacks, by a
 * MessageEvent with screen value 11, and on destroy.
 */
package com.sy.westudy.activities;

import org.greenrobot.eventbus.EventBus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.RightFuncEditText;
import com.sy.westudy.widgets.UserTermsDenyDialog;
import com.sy.westudy.widgets.UserTermsDialog;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.TokenUtil;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideLoginActivity extends BaseActivity {
    public static final String tag = "WS-" + GuideLoginActivity.class.getSimpleName();

    public TextView loginButton;
    public RightFuncEditText phoneEdit;

    public CheckBox privacyCheckBox;
    public ProgressDialog progressDialog;

    // Accessors used by the separate click listener classes
    public static void callRequestLogin(GuideLoginActivity activity) {
        activity.requestLogin();
    }

    public static CheckBox getPrivacyCheckBox(GuideLoginActivity activity) {
        return activity.privacyCheckBox;
    }

    /**
     * Stores the dialog so the network callbacks, the event handler and destroyViewAndThing can
     * dismiss it, and returns the same dialog.
     */
    public static ProgressDialog setProgressDialog(GuideLoginActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login;
    }


    /**
     * Dismissing a dialog that is still showing keeps it from leaking its window after the
     * activity is gone; unregistering pairs with the guarded register in initViewsAndEvents so a
     * destroyed activity gets no more events.
     */
    @Override
    public void destroyViewAndThing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initViewsAndEvents() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must precede bindListeners, which uses loginButton and would find it null otherwise.
        initViews();
        bindListeners();
        showTermsDialog();
    }

    public final void bindListeners() {
        loginButton.setOnClickListener(new GuideLoginClickListener(this));
        // setOnClickListener makes a view clickable, so clickability is reset right after; only
        // the phone length listener turns it back on.
        loginButton.setClickable(false);
        findViewById(R.id.wechat_login).setOnClickListener(new GuideWechatLoginClickListener(this));
        TextView textView = findViewById(R.id.privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("阅读并同意");
        // Type 1 opens the user agreement and type 2 the minors' privacy policy in
        // PrivacyActivity.
        SpannableString userTermsLink = createPrivacyLink("《星河书院用户协议》", 1);
        builder.append(userTermsLink);
        builder.append("和");
        SpannableString minorPrivacyLink = createPrivacyLink("《未成年人隐私权保护政策》", 2);
        builder.append(minorPrivacyLink);
        textView.setText(builder);
        // A transparent highlight stops a tapped link from flashing a background;
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * With a stored login this screen is skipped: MainActivity opens, this activity finishes and
     * true is returned; otherwise false.
     */
    @Override
    public boolean needCheckLogin() {
        if (TokenUtil.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        } else {
            return false;
        }
    }

    public final void initViews() {
        privacyCheckBox = findViewById(R.id.privacy_checkbox);
        phoneEdit = findViewById(R.id.phone_edit);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setTextColor(Color.parseColor("#9E9E9E"));
        loginButton.setBackgroundResource(R.drawable.btn_login_shape_disabled);
        loginButton.setClickable(false);
        // Example: typing the first digit gives length 1 and enables the button with white text;
        // clearing the field gives 0 and restores the disabled look, with base_sub_title text
        // rather than the initial #9E9E9E.
        phoneEdit.setEditLengthListener(new RightFuncEditText.EditLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                if (length > 0) {
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setBackgroundResource(R.drawable.btn_login_shape);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setTextColor(getResources().getColor(R.color.base_sub_title));
                    loginButton.setBackgroundResource(R.drawable.btn_login_shape_disabled);
                    loginButton.setClickable(false);
                }
            }
        });
    }

    /**
     * Runs on the main thread, so the dialog can be dismissed directly; events with any other
     * screen value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 11) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void requestLogin() {
        final String phone = phoneEdit.getEditString();
        // An empty number is reported first, even when the checkbox is also unchecked; neither
        // case sends a request.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意用户和隐私协议", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog = ProgressDialog.show(this, "", "加载中...");


        // The request runs asynchronously, and Retrofit on Android delivers the callbacks on the
        // main thread, where the toasts and startActivity run.
        Call<LoginResponse> call = ApiClient.getInstance().create(UserApi.class).sendVerifyCode(phone, null);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressDialog.dismiss();
                LoginResponse resp = response.body();
                // A null body, as from a non-2xx status, shows the generic failure toast; code 0
                // moves on to code entry, 10402 shows the server's message, and any other code
                // only closes the dialog.
                if (resp != null) {
                    if (resp.getCode() == 0) {
                        Intent intent = new Intent(GuideLoginActivity.this, VerifyCodeActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } else if (resp.getCode() == 10402) {
                        Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Wraps the whole text in one span that opens PrivacyActivity with the given type;
     * updateDrawState draws it in base_blue with no underline.
     */
    public SpannableString createPrivacyLink(String content, final int type) {
        SpannableString link = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuideLoginActivity.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));
                ds.setUnderlineText(false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to the link from joining this span.
        link.setSpan(clickableSpan, 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * show_terms defaults to false, so the dialog appears until the user agrees once and true is
     * stored. Disagreeing opens a second dialog whose disagree choice finishes the activity; its
     * agree choice leaves the flag false, so the terms dialog shows again the next time this
     * screen initializes.
     */
    public final void showTermsDialog() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        if (!preferences.getBoolean("show_terms", false)) {
            UserTermsDialog dialog = new UserTermsDialog();
            dialog.setListener(new UserTermsDialog.TermsListener() {
                @Override
                public void onAgree() {
                    preferences.edit().putBoolean("show_terms", true).apply();
                }

                @Override
                public void onDisagree() {
                    UserTermsDenyDialog denyDialog = new UserTermsDenyDialog();
                    denyDialog.setListener(new UserTermsDenyDialog.TermsListener() {
                        @Override
                        public void onAgree() {

                        }

                        @Override
                        public void onDisagree() {
                            GuideLoginActivity.this.finish();
                        }
                    });
                    denyDialog.show(getSupportFragmentManager(), "UserTermsDenyDialog");
                }
            });
            dialog.show(getSupportFragmentManager(), "UserTermsDialog");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
