/*
 * Acts as the login entry screen. needCheckLogin forwards a user who is already logged in to
 * MainActivity. Otherwise the screen offers phone and WeChat login and a consent line with two
 * clickable agreement links. A terms dialog appears until the user agrees, which stores
 * "show_terms" as true. Device identifiers are collected only after that agreement, through a
 * chain: IMEI first, then the OaidHelper callback for OAID, then the Android ID one second later.
 * EventBus is registered while the screen lives so that a MessageEvent from screen 11 can close
 * the wait dialog opened for WeChat login.
 */
package com.sy.westudy.activities;

import org.greenrobot.eventbus.EventBus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.PrivacyCheckbox;
import com.sy.westudy.widgets.UserTermsDenyDialog;
import com.sy.westudy.widgets.UserTermsDialog;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.OaidHelper;
import app.util.ImeiUtils;
import app.util.TokenUtil;
import app.util.ServiceUtil;
import app.util.WechatUtil;

public class LoginSelectionPage extends BaseActivity implements OaidHelper.Callback {
    public static final String TAG = "WS-" + LoginSelectionPage.class.getSimpleName();
    public SharedPreferences preferences;

    public PrivacyCheckbox privacyCheckbox;
    public Button phoneLoginButton;
    public Button wechatLoginButton;

    /**
     * The preferences are fetched in the constructor, so SharedPreUtil has to be usable before
     * this activity is created.
     */
    public LoginSelectionPage() {
        preferences = SharedPreUtil.getInstance().getPreferences();
    }

    @Override
    public void destroyViewAndThing() {
        WaitDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives the OaidHelper.Callback result. runOnUiThread runs the save directly when already
     * on the main thread and posts it otherwise.
     */
    @Override
    public void onResult(String oaid) {
        runOnUiThread(() -> {
            // 在这里处理 OAID，保存到 SharedPreferences
            saveOaid(oaid);
        });
    }

    private void saveOaid(String oaid) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // A null or empty value, like the Android ID and IMEI below, is stored as a single space
        // rather than left unset.
        if (oaid == null || oaid.isEmpty()) {
            preferences.edit().putString("oaid", " ").apply();
        } else {
            // Keeps the text between the first and second colon of the fourth line; for
            // "a\nb\nc\nk:v1" the stored value is "v1".
            String subOaid = oaid.split("\n")[3].split(":")[1];
            if (subOaid != null && !subOaid.isEmpty()) {
                preferences.edit().putString("oaid", subOaid).apply();
            }
        }

        // The Android ID is saved one second later on the main looper, after the OAID value has
        // been handled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            saveAndroidId(preferences);
        }, 1000);
    }

    private void saveAndroidId(SharedPreferences preferences) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            preferences.edit().putString("androidId", " ").apply();
        } else {
            preferences.edit().putString("androidId", androidId).apply();
        }
    }

    @Override
    public void initViewsAndEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        bindClickListeners();
        showTermsDialogIfNeeded();

        // 只有同意用户协议后才获取设备ID
        if (preferences.getBoolean("show_terms", false)) {
            initDeviceIds();
        }
    }

    /**
     * Returns true after starting MainActivity and finishing this screen, and false when no user
     * is logged in.
     */
    @Override
    public boolean needCheckLogin() {
        if (TokenUtil.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            // The ad flag is added only when the screen was opened from the launcher (ACTION_MAIN
            // with CATEGORY_LAUNCHER); the other two extras are copied through and default to
            // false.
            if (isLauncherIntent(getIntent())) {
                intent.putExtra("show_ad", true);
            }
            intent.putExtra("notifyMessageOpened", getIntent().getBooleanExtra("notifyMessageOpened", false));
            intent.putExtra("open_room", getIntent().getBooleanExtra("open_room", false));
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    public final void bindClickListeners() {
        phoneLoginButton.setOnClickListener(this::onPhoneLoginClick);
        wechatLoginButton.setOnClickListener(this::onWechatLoginClick);
        findViewById(R.id.help).setOnClickListener(this::onHelpClick);
    }

    /**
     * Unlike WeChat login, the phone path does not require the privacy box; it passes the box
     * state on as "isChecked". SINGLE_TOP reuses the login activity when it is already on top.
     */
    private void onPhoneLoginClick(View view) {
        Intent phoneLoginIntent = new Intent(this, PhoneNumberLoginActivitySgxy.class);
        phoneLoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        phoneLoginIntent.putExtra("isChecked", privacyCheckbox.getChecked());
        startActivity(phoneLoginIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events from screen 11 close the wait dialog; events from other screens are ignored.
        if (event.getFromScreen() == 11) {
            WaitDialog.dismiss();
        }
    }

    private void onWechatLoginClick(View view) {
        if (!privacyCheckbox.getChecked()) {
            Toast.makeText(this, "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG).show();
            LinearLayout bottomLinearLayout = findViewById(R.id.bottomLinearLayout);
            // Shakes the consent row sideways through the keyframes -15, 15, -10, 5, 0, 0 px over
            // 1500 ms to draw attention to the unchecked box.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLinearLayout, "translationX", -15f, 15f, -10f, 5, 0, 0);
            animator.setDuration(1500);//时间间隔
            animator.setInterpolator(new OvershootInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(animator);//依次播放动画
            set.start();
        } else {
            // Before WeChat login starts, GlobalCheckService is stopped on API 21 and above, and
            // GlobalSocketService is stopped if it is running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GlobalCheckService.stop();
            }
            Intent globalSocket = new Intent(this, GlobalSocketService.class);
            if (ServiceUtil.isServiceRunning(this, GlobalSocketService.class)) {
                stopService(globalSocket);
            }

            // Pressing back while the dialog is shown only shows a cancellation toast; the WeChat
            // login call that follows is not undone.
            WaitDialog.show("登录中...").setOnBackPressedListener((dialog) -> onLoginCancelled(dialog));

            WechatUtil.loginWithWechat(this);
        }
    }

    private boolean onLoginCancelled(WaitDialog dialog) {
        Toast.makeText(this, "已取消登录", Toast.LENGTH_LONG).show();
        return true;
    }

    public void initDeviceIds() {
        // OaidHelper receives this activity, which implements OaidHelper.Callback, so its result
        // reaches onResult and from there saveOaid and saveAndroidId.
        OaidHelper mOaidHelper = new OaidHelper(this, "msaoaidsec");
        mOaidHelper.init(this, true, false, false);
        String imei = ImeiUtils.getImei(this);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        if (imei == null || imei.equals("")) {
            preferences.edit().putString("imei", " ").apply();
        } else {
            preferences.edit().putString("imei", imei).apply();
        }
    }

    private void onHelpClick(View view) {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    public final void initViews() {
        privacyCheckbox = findViewById(R.id.privacy_checkbox);
        phoneLoginButton = findViewById(R.id.phone_login);
        wechatLoginButton = findViewById(R.id.wechat_login);

        wechatLoginButton.setClickable(true);

        TextView privacyTextView = findViewById(R.id.privacy);

        // 动态设置隐私协议的富文本
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("已阅读并同意");
        spannableStringBuilder.append(createPrivacyLink("《用户协议》", 1));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(createPrivacyLink("《隐私协议》", 2));

        privacyTextView.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the tap background.
        privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final boolean isLauncherIntent(Intent intent) {
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login_selection_page;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * The type is passed to PrivacyActivity as "type": 1 for the user agreement and 2 for the
     * privacy agreement. The span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps appended
     * text out of the link.
     */
    public SpannableString createPrivacyLink(String text, final int type) {
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectionPage.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556")); // 超链接颜色为绿色
                ds.setUnderlineText(false); // 不显示下划线
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Refusing leads to a second dialog. Agreeing there does nothing further, and refusing again
     * finishes this screen. "show_terms" stays false, so the terms dialog returns on the next
     * launch.
     */
    public final void showTermsDialogIfNeeded() {
        boolean showTerms = preferences.getBoolean("show_terms", false);
        if (!showTerms) {
            UserTermsDialog dialog = new UserTermsDialog();
            dialog.setListener(new UserTermsDialog.TermsListener() {
                @Override
                public void onAgree() {
                    preferences.edit().putBoolean("show_terms", true).apply();
                    initDeviceIds();
                }

                @Override
                public void onDisagree() {
                    UserTermsDenyDialog dialog = new UserTermsDenyDialog();
                    dialog.setListener(new UserTermsDenyDialog.TermsListener() {
                        @Override
                        public void onAgree() {
                        }

                        @Override
                        public void onDisagree() {
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"UserTermsDenyDialog");
                }
            });
            dialog.show(getSupportFragmentManager(), "UserTermsDialog");
        }
    }
}
