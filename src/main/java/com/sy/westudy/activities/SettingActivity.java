/*
 * Settings screen: it shows the masked phone number and wires rows for changing the password,
 * changing the phone, about, logout and account cancellation, plus a hidden debug entry on the
 * version label. Logout and cancellation go through their click listeners, which stop background
 * services and then call requestLogout or requestCancelAccount here. Both requests end in
 * resetLocalSession, which wipes preferences except the terms flag and restarts at
 * LoginSelectionPage. Phone changes come back through onActivityResult with request code 1, and
 * the version label counts taps with a handler-delayed reset before offering the debug screen.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.sy.sgxy.R;
import com.sy.westudy.user.activity.ChangePhoneActivity;
import com.sy.westudy.user.activity.SetPasswordActivity;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

import app.remote.UserApi;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    public TextView phoneText;
    public int clickCount = 0;  // 点击次数
    public final int clickThreshold = 6;  // 需要点击的次数
    public final long clickResetDelayMs = 2000; // 多久未点击重置
    public Boolean debugUnlocked = false; // 是否已解锁调试

    /**
     * Created with the constructing thread's looper, so resetClickCountTask runs on the same
     * thread as the click handler that changes clickCount.
     */
    public Handler handler = new Handler();

    // 用于重置点击计数的任务
    public Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0; // 重置点击计数
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderBackgroundColorInt(ContextCompat.getColor(this,R.color.transparent));
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        TextView version = findViewById(R.id.text_version);
        version.setText("V1.0.2");
        findViewById(R.id.set_password).setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, SetPasswordActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
        phoneText = findViewById(R.id.user_phone);
        // 获取传递的phone
        String phone = getIntent().getStringExtra("userPhone");
        // A null or empty extra shows the unbound-phone text instead of reaching replaceAll.
        phoneText.setText(maskPhoneNumber(phone));
        phoneText.setOnClickListener(v -> {
            CommonConfirmDialog dialog = new CommonConfirmDialog(SettingActivity.this);
            dialog.setDialogTitle("您确定要更换绑定的手机号？");
            dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(SettingActivity.this, ChangePhoneActivity.class);
                    // Request code 1 is the one onActivityResult checks for the new phone.
                    startActivityForResult(intent,1);
                }
            });
            // 显示弹窗
            dialog.show();

            // 设置弹窗宽度为屏幕的80%（这里设置了宽度为80%屏幕宽度）
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置宽度为屏幕宽度的80%
            int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            params.width = width;
            // 设置弹窗的新属性
            window.setAttributes(params);
        });

        findViewById(R.id.about).setOnClickListener(new AboutClickListener(this));
        findViewById(R.id.cancel_account).setOnClickListener(new CancelAccountClickListener(this));
        findViewById(R.id.text_version).setOnClickListener(this::onVersionClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled result or missing data leaves the shown number as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String newPhone = data.getStringExtra("changePhone");
            if (newPhone != null) {
                phoneText.setText(maskPhoneNumber(newPhone));
            }
        }
    }

    public final String maskPhoneNumber(String phone) {
        if (phone == null || phone.isEmpty()) {
            return "未绑定手机号";
        }
        // Masks the middle four digits of an 11-digit run, so 13812345678 becomes 138****5678; a
        // string with no 11 consecutive digits comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.parseColor("#F7F7F7"), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Every outcome (code 0, any other code, a null body or a network failure) ends in
     * resetLocalSession, so the device logs out locally even when the server call fails.
     */
    public final void requestCancelAccount() {
        UserApi api = ApiClient.getInstance().create(UserApi.class);
        Call<LoginResponse> call = api.logoff();
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    resetLocalSession();
                } else {
                    resetLocalSession();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                resetLocalSession();
            }
        });
    }

    public final void resetLocalSession() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // 保留用户协议等公共数据
        boolean showTerms = preferences.getBoolean("show_terms", false);
        // show_terms is read before clear(), and the two applies run in order, so the flag
        // survives the wipe: a true value before stays true after.
        preferences.edit().clear().apply();
        preferences.edit().putBoolean("show_terms", showTerms).apply();

        Intent intent = new Intent(SettingActivity.this, LoginSelectionPage.class);
        // CLEAR_TASK drops the settings screen and everything below it, so back from the login
        // page leaves the app instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Handles outcomes the same way as requestCancelAccount, but calls the logout endpoint instead
     * of logoff.
     */
    public final void requestLogout() {
        UserApi api = ApiClient.getInstance().create(UserApi.class);
        Call<LoginResponse> call = api.logout();
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    resetLocalSession();
                } else {
                    resetLocalSession();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                resetLocalSession();
            }
        });
    }

    /**
     * Each tap pushes the 2-second reset back, so six taps each less than 2 seconds apart reach
     * the threshold, while a longer pause sets the count back to 0.
     */
    private void onVersionClick(View v) {
        clickCount++;
        handler.removeCallbacks(resetClickCountTask);
        handler.postDelayed(resetClickCountTask, 2000);
        if (clickCount >= clickThreshold) {
            if (debugUnlocked) {
                // Once unlocked, the count is not reset on this path, so each further tap inside
                // the window opens the debug screen again.
                startActivity(new Intent(this, AppDebugActivity.class));
                return;
            }
            new InputDialog("debug", null, "确定", "取消", "")
                    .setCancelable(false)
                    .setOkButton(this::onDebugPasswordEntered).show();
            // Because the count resets here, a wrong entry needs another six taps before the
            // dialog shows again.
            clickCount = 0;
        }
    }

    private boolean onDebugPasswordEntered(InputDialog dialog, View v, String inputText) {
        if ("11223344".equals(inputText)) {
            // The unlock lives only in this field, so a new SettingActivity instance starts locked
            // again.
            debugUnlocked = true;
            startActivity(new Intent(SettingActivity.this, AppDebugActivity.class));
        }
        return false;
    }
}
