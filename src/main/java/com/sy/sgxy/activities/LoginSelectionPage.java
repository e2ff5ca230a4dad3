/*
 * Login entry page that only lets sign-in start once the privacy checkbox is ticked.
 * initViewsAndEvents registers for events and binds views and listeners. It then shows the terms
 * dialog while show_terms is unset, or collects device ids when show_terms is already set. The
 * main login path stops the check and socket services, shows a WaitDialog and starts
 * ImageSaver.login; the dialog closes on a MessageEvent from screen 11 or when the page is
 * destroyed. needCheckLogin sends users who are already logged in straight to MainActivity.
 */
package com.sy.sgxy.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.MainActivity;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.live.service.GlobalCheckService;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.PrivacyCheckbox;
import com.sy.sgxy.widgets.UserTermsDenyDialog;
import com.sy.sgxy.widgets.UserTermsDialog;

import helpers.DeviceIdHelper;
import helpers.ImageSaver;
import helpers.LoginChecker;
import helpers.OaidHelper;
import helpers.ServiceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.AppEventBus;

import statusbar.StatusBarUtil;

/**
 * 登录界面
 */
public class LoginSelectionPage extends BaseActivity implements OaidHelper.Callback {

    /**
     * Read when the activity object is constructed, so SharedPreUtil must be ready before this
     * page is created.
     */
    public SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
    public static final String TAG = "WS-" + LoginSelectionPage.class.getSimpleName();

    /**
     * Passes the checkbox state on so the phone page starts with the same choice; SINGLE_TOP
     * reuses that page if it is already at the top of the stack.
     */
    private void onPhoneLoginClick(View view) {
        Intent intent = new Intent(this, PhoneNumberLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isChecked", privacyCheckbox.getChecked());
        startActivity(intent);
    }

    public PrivacyCheckbox privacyCheckbox;  // 隐私协议复选框
    public Button phoneLoginButton;    // 手机登录按钮
    public TextView loginTextView;     // 登录入口

    /**
     * Bound as the WaitDialog back-press listener; it returns true in every case.
     */
    private boolean onLoginCancel(WaitDialog waitDialog) {
        Toast.makeText(this, "已取消登录", Toast.LENGTH_LONG).show();
        return true;
    }

    private void onLoginClick(View view) {
        // Without consent the login does not start, and the checkbox row shakes instead.
        if (!privacyCheckbox.getChecked()) {
            Toast.makeText(this, "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG).show();
            //复选框 没选中  执行动画
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            // The keyframes, in pixels, are -15, 15, -10, 5, 0, 0, spread over 1500 ms and ending
            // at rest at 0; the overshoot interpolator exaggerates the swings.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearLayout, "translationX",
                    -15, 15, -10, 5, 0, 0);
            objectAnimator.setDuration(1500);
            objectAnimator.setInterpolator(new OvershootInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(objectAnimator);
            animatorSet.start();
        } else {
            //关闭服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GlobalCheckService.stop();
            }
            Intent intent = new Intent(this, GlobalSocketService.class);
            // The socket service is stopped only when it is running, so a login starts with
            // neither background service active.
            boolean socketServiceRunning = ServiceUtil.isServiceRunning(LoginSelectionPage.this,
                    GlobalSocketService.class);
            if (socketServiceRunning) {
                stopService(intent);
            }
            // The wait dialog stays open until onMessageEvent or destroyViewAndThing dismisses it.
            WaitDialog.show("登录中...").setOnBackPressedListener(this::onLoginCancel);
            ImageSaver.login(this);
        }
    }

    /**
     * Stores a single space when oaid is null or empty. Otherwise the value is the text between
     * the first and any second colon on the fourth line, so "a\nb\nc\nOAID:xyz" stores "xyz". With
     * fewer than four lines, or no colon on that line, nothing is written and any earlier value
     * stays.
     */
    public static void saveOaid(String oaid) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        if (oaid == null || oaid.equals("")) {
            preferences.edit().putString("oaid", " ").apply();
        } else {
            String[] split = oaid.split("\n");
            String[] parts = split.length > 3 ? split[3].split(":") : new String[0];
            String oaidStr = parts.length > 1 ? parts[1] : "";
            if(oaidStr != null && !oaidStr.equals(""))  preferences.edit().putString("oaid", oaidStr).apply();
        }
    }

    /**
     * OaidHelper may report from another thread, so the write is posted to the UI thread.
     */
    @Override
    public void onOaidResult(String oaidInfo) {
        runOnUiThread(() -> {
            saveOaid(oaidInfo);
        });
    }

    @Override
    public void destroyViewAndThing() {
        WaitDialog.dismiss();
    }

    @Override
    public void initViewsAndEvents() {
        // The isRegistered check stops a repeat call from registering this page twice.
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }
        initViews();
        bindClickListeners();
        showTermsDialog();
        // When show_terms is already true, showTermsDialog does nothing and the device ids are
        // read here; otherwise they wait for the dialog callback.
        if(preferences.getBoolean("show_terms", false))  initDeviceIds();
    }

    public final void bindClickListeners() {
        // 设置点击监听器
        phoneLoginButton.setOnClickListener(this::onPhoneLoginClick);
        loginTextView.setOnClickListener(this::onLoginClick);
    }

    /**
     * The OAID request reports later through onOaidResult, while the IMEI is read and stored right
     * away; a null or empty IMEI is stored as a single space, as with the oaid.
     */
    public void initDeviceIds() {
        // 获取设备唯一标识符
        new OaidHelper(this, "msaoaidsec").requestOaid(this, true, false, false);
        String imei;
        imei= DeviceIdHelper.getImei(this);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        if(imei == null || imei.equals("")){
            preferences.edit().putString("imei", " ").apply();
        }else {
            preferences.edit().putString("imei", imei).apply();
        }
    }

    /**
     * 初始化界面控件
     */
    public final void initViews() {
        TextView agreementTextView;

        privacyCheckbox = findViewById(R.id.privacyCheckbox);
        phoneLoginButton = findViewById(R.id.loginBut);
        phoneLoginButton.setClickable(true);
        loginTextView = findViewById(R.id.switch_login_text);
        loginTextView.setClickable(true);
        agreementTextView = findViewById(R.id.agreementTextView);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已阅读并同意");
        builder.append(createAgreementSpan("《用户协议》", 1));
        builder.append("和");
        builder.append(createAgreementSpan("《隐私协议》", 2));
        agreementTextView.setText(builder);
        // The transparent highlight removes the tap background on the links, and
        // LinkMovementMethod is needed so taps reach the ClickableSpans.
        agreementTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public boolean needCheckLogin() {
        // Logged-in users skip this page. A link with scheme "ws" passes its roomid query value on
        // as open_room_id; any other launch asks MainActivity to show the ad. Returns true after
        // finishing this page, and false when no one is logged in.
        if (LoginChecker.isLoggedIn()) {
            Uri uri = this.getIntent().getData();
            Intent intent = new Intent(this, MainActivity.class);
            if (uri != null && "ws".equals(uri.getScheme())) {
                String roomId = uri.getQueryParameter("roomid");
                intent.putExtra("open_room_id", roomId);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                intent.putExtra("show_ad", true);
            }
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose fromScreen is 11 close the wait dialog; all others are ignored here.
        if (event.getFromScreen() == 11) {
            WaitDialog.dismiss();
        }
    }

    /**
     * The whole text becomes one clickable span. A tap opens PrivacyActivity with type set to
     * agreementType, which initViews passes as 1 for the user agreement and 2 for the privacy
     * agreement.
     */
    public SpannableString createAgreementSpan(String agreementText, final int agreementType) {

        SpannableString agreementSpan = new SpannableString(agreementText);
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectionPage.this, PrivacyActivity.class);
                intent.putExtra("type", agreementType);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556"));

                ds.setUnderlineText(false);
            }
        }, 0, agreementSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return agreementSpan;
    }

    @Override
    public int getContentViewLayoutID() {
        return 2131558493;
    }

    public final void showTermsDialog() {
        //尚未同意用户协议时弹出协议对话框
        if (!preferences.getBoolean("show_terms", false)) {
            UserTermsDialog userTermsDialog = new UserTermsDialog();
            userTermsDialog.setListener(new UserTermsDialog.DialogCallback() {
                @Override
                public void onDisagree() {
                    preferences.edit().putBoolean("show_terms", true).apply();
                    initDeviceIds();
                }

                @Override
                public void onAgree() {
                    UserTermsDenyDialog denyDialog = new UserTermsDenyDialog();
                    denyDialog.setListener(new UserTermsDenyDialog.DenyCallback() {
                        @Override
                        public void onExit() {
                            finish();
                        }

                        @Override
                        public void onContinue() {

                        }
                    });
                    denyDialog.show(getSupportFragmentManager(), "UserTermsDenyDialog");

                }
            });
            userTermsDialog.show(getSupportFragmentManager(), "UserTermsDialog");

        }
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForView(this, null);
        StatusBarUtil.applyTransparentBarStyle(this);
    }

}
