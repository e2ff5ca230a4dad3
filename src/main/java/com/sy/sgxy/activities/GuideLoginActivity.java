/*
 * Runs the signed-out landing screen. A user who is already logged in goes straight to
 * MainActivity; anyone else sees a phone field, an agreement checkbox and two login buttons.
 * initViewsAndEvents sets things up in order, and initViews must run first because
 * setupAgreementText attaches listeners to the submitButton that initViews looks up. The submit
 * button leads through SubmitClickListener to requestVerifyCode, and the other button goes through
 * LoginClickListener. progressDialog is shared: requestVerifyCode and LoginClickListener set it,
 * and the network callbacks, onMessageEvent and destroyViewAndThing dismiss it.
 */
package com.sy.sgxy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.MainActivity;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.RightFuncEditText;
import com.sy.sgxy.widgets.UserTermsDenyDialog;
import com.sy.sgxy.widgets.UserTermsDialog;

import api.UserApi;

import helper.ApiClient;
import helper.LoginChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.c;

import y2.a_2;

/**
 * desc: 未登录首页
 */
public class GuideLoginActivity extends BaseActivity {

    public CheckBox agreeCheckBox;

    public TextView submitButton;

    public RightFuncEditText phoneEdit;

    public static final String TAG = "WS-" + GuideLoginActivity.class.getSimpleName();

    public ProgressDialog progressDialog;

    public static TextView getSubmitButton(GuideLoginActivity activity) {
        return activity.submitButton;
    }

    /**
     * SubmitClickListener.onClickAdvice calls this, so a submit click ends up in
     * requestVerifyCode.
     */
    public static void triggerRequestVerifyCode(GuideLoginActivity activity) {
        activity.requestVerifyCode();
    }

    public static CheckBox getAgreeCheckBox(GuideLoginActivity activity) {
        return activity.agreeCheckBox;
    }

    public static ProgressDialog getProgressDialog(GuideLoginActivity activity) {
        return activity.progressDialog;
    }

    /**
     * LoginClickListener stores its "登录中..." dialog here so that onMessageEvent and
     * destroyViewAndThing can dismiss it later; the same dialog is returned so the caller can use
     * it inline.
     */
    public static ProgressDialog setProgressDialog(GuideLoginActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    @Override
    public int getContentViewLayoutID() {
        return 2131558492;
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, this.getResources().getColor(2131100623), 0);
        a_2.i(this);
    }

    /**
     * Returning true means this screen has already been replaced by MainActivity and finished;
     * false lets the guide screen carry on.
     */
    @Override
    public boolean needCheckLogin() {
        if (LoginChecker.isLoggedIn()) {
            startActivity(new Intent(GuideLoginActivity.this, MainActivity.class));
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroyViewAndThing() {
        // The dialog is only created after a click, so it may still be null at teardown; isShowing
        // skips one that is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void initViewsAndEvents() {
        if (!c.c().j(this)) {
            c.c().q(this);
        }
        // initViews must come first, because setupAgreementText calls setOnClickListener on
        // submitButton, which would still be null otherwise.
        initViews();
        setupAgreementText();
        showUserTermsIfNeeded();
    }


    public final void setupAgreementText() {

        submitButton.setOnClickListener(new SubmitClickListener(this));

        // setOnClickListener makes a view clickable, so clickability is switched off again here;
        // the length listener from initViews turns it back on once the phone field has text.
        submitButton.setClickable(false);
        findViewById(R.id.submit_vx).setOnClickListener(new LoginClickListener(this));

        TextView textView = (TextView) findViewById(R.id.tv_agree_text);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("阅读并同意");
        // Each link passes its own number to PrivacyActivity as the "type" extra: 1 for the user
        // agreement text and 2 for the minors' privacy policy text.
        spannableStringBuilder.append(createAgreementSpan("《时光学苑用户协议》", 1));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(createAgreementSpan("《未成年人隐私权保护政策》", 2));

        textView.setText(spannableStringBuilder);
        // A transparent highlight stops a coloured block from flashing behind a link when it is
        // pressed.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, touches are not passed to the ClickableSpans, and neither
        // link would open.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void initViews() {
        agreeCheckBox = findViewById(R.id.agree_check_box);
        phoneEdit = findViewById(R.id.phone_edit);

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setTextColor(Color.parseColor("#9E9E9E"));
        submitButton.setBackgroundResource(2131230895);
        submitButton.setClickable(false);

        // The button state follows the field length. Any length above 0 gives white text, the
        // active background and a clickable button; 0 restores the inactive look and disables it.
        // For example, typing one digit enables the button, and deleting it disables it again.
        phoneEdit.setEditLengthListener(new RightFuncEditText.OnEditLengthListener() {
            @Override
            public void onLengthChanged(int i) {
                if (i > 0) {
                    submitButton.setTextColor(Color.WHITE);
                    submitButton.setBackgroundResource(2131230894);
                    submitButton.setClickable(true);
                } else {
                    submitButton.setTextColor(getResources().getColor(2131099687));
                    submitButton.setBackgroundResource(2131230895);
                    submitButton.setClickable(false);
                }
            }
        });

    }

    /**
     * Both checks run before any dialog or request. The phone is checked first, so an empty field
     * with an unticked box reports only the missing phone number.
     */
    public final void requestVerifyCode() {
        String phone = phoneEdit.getEditString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意用户和隐私协议", Toast.LENGTH_LONG).show();
            return;
        }

        // Kept in the field so that the callbacks below, onMessageEvent and destroyViewAndThing
        // can all dismiss it.
        progressDialog = ProgressDialog.show(this, "", "加载中...");
        ApiClient.getInstance().create(UserApi.class)
                .sendLoginCode(phone, null)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // The dialog is dismissed on every response. An unsuccessful HTTP status
                        // gives a null body() in Retrofit, so it falls through to the failure
                        // toast.
                        progressDialog.dismiss();

                        LoginResponse responseBody = response.body();
                        if (responseBody != null) {
                            // Code 0 opens VerifyCodeActivity with the number as the "phone"
                            // extra, and 10402 shows the server's message. Any other code shows
                            // nothing and leaves the user on this screen.
                            if (responseBody.getCode() == 0) {
                                Intent intent = new Intent(GuideLoginActivity.this, VerifyCodeActivity.class);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            } else if (responseBody.getCode() == 10402) {
                                Toast.makeText(getApplicationContext(), responseBody.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * One span covers the whole text, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge out of the link.
     */
    public SpannableString createAgreementSpan(final String text, final int type) {
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(GuideLoginActivity.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // super applies the default link colour and underline first, so the colour and
                // underline settings below must come after it to override them.
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(2131099683));
                textPaint.setUnderlineText(false);
            }
        }, 0, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(MessageEvent event) {
        // Only an event whose getFromScreen() is 11 dismisses the dialog; every other value is
        // ignored.
        switch (event.getFromScreen()) {
            case 11:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
        }
    }


    /**
     * The terms dialog appears each time this runs until the user agrees once, which stores
     * show_terms as true. Declining opens a second dialog: exit finishes this activity, and
     * continue does nothing, so show_terms stays false and the terms dialog returns on the next
     * run.
     */
    public final void showUserTermsIfNeeded() {
        final SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        if (!preferences.getBoolean("show_terms", false)) {
            final UserTermsDialog termsDialog = new UserTermsDialog();
            termsDialog.setListener(new UserTermsDialog.DialogCallback() {

                @Override
                public void onAgree() {
                    SharedPreferences.Editor editor = preferences.edit();
                    // apply writes the flag without blocking the UI thread.
                    editor.putBoolean("show_terms", true).apply();
                }

                @Override
                public void onDisagree() {
                    final UserTermsDenyDialog userTermsDenyDialog = new UserTermsDenyDialog();
                    userTermsDenyDialog.setListener(new UserTermsDenyDialog.DenyCallback() {
                        @Override
                        public void onExit() {
                            finish();
                            // 销毁
                        }

                        @Override
                        public void onContinue() {

                        }
                    });
                    userTermsDenyDialog.show(getSupportFragmentManager(), "UserTermsDenyDialog");
                }
            });
            termsDialog.show(getSupportFragmentManager(), "UserTermsDialog");
        }
    }


}
