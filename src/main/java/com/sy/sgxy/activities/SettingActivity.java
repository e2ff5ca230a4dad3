/*
 * Builds the settings screen and wires its views to logout, about, account cancellation and
 * navigation-bar settings, plus a hidden debug entry on the version label. Logout and cancellation
 * each send a request through ApiClient. Every reply or failure then calls
 * clearSessionAndRedirect, which wipes stored preferences except the terms flag and restarts at
 * the login page in a fresh task. The hidden entry counts taps on the shared handler, and once the
 * debug password has been accepted it opens AppDebugActivity directly.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.sy.sgxy.user.activity.NavigationBarSettings;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;

import n5.ApiClient;

import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

public class SettingActivity extends BaseActivity {

    /**
     * Created on the activity's thread. It delays resetClickCountTask so that a pause in tapping
     * ends a tap streak.
     */
    public Handler handler = new Handler();

    /**
     * Each tap raises the count and pushes the reset back by clickResetDelayMs, so only taps less
     * than two seconds apart build a streak. For example, six taps 1 s apart reach the threshold,
     * while a 3 s gap resets the count to zero.
     */
    private void onHiddenTapClick(View v) {
        clickCount++;
        handler.removeCallbacks(resetClickCountTask);
        handler.postDelayed(resetClickCountTask, clickResetDelayMs);

        if (clickCount >= clickThreshold) {
            // Once unlocked in this activity instance, later streaks skip the password prompt.
            if (debugUnlocked == true) {
                Intent intent = new Intent(this, AppDebugActivity.class);
                startActivity(intent);
                return;
            }

            // Builds a password dialog whose input is handled by onDebugPasswordEntered.
            new InputDialog(
                    "debug",
                    null,
                    "确定",
                    "取消",
                    ""
            ).Q1(false)
                    .i2((dialog, v2, inputStr) -> { return onDebugPasswordEntered(dialog, v2, inputStr); })
                    .g0();
            // The count is reset right after prompting, so a new streak of six taps is needed to
            // prompt again.
            clickCount = 0;
        }
    }

    public Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };
    public int clickCount = 0;
    public final int clickThreshold = 6; // 连续点击N次
    public final long clickResetDelayMs = 2000L; // 2 秒后清零计数

    /**
     * Matching text sets debugUnlocked and opens the debug screen; any other text does nothing.
     * The dialog callback always gets false back.
     */
    private boolean onDebugPasswordEntered(InputDialog dlg, View v, String text) {
        final String password = "11223344";
        if (password.equals(text)) {
            debugUnlocked = true;
            Intent intent = new Intent(this, AppDebugActivity.class);
            startActivity(intent);
        }
        return false;
    }

    /**
     * A boxed flag held only in memory, so it starts false again for each new SettingActivity.
     */
    public Boolean debugUnlocked = false;

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader customBaseHeader = findViewById(R.id.header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                SettingActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        TextView versionTv = findViewById(R.id.version);
        versionTv.setText("V1.0.0");

        findViewById(R.id.stop_all_service).setOnClickListener(new StopServicesClickListener(this));

        findViewById(R.id.ll_about).setOnClickListener(new AboutClickListener(this));

        findViewById(R.id.tv_cancel_account).setOnClickListener(new CancelAccountClickListener(this));

        findViewById(R.id.ll_bottom).setOnClickListener(view -> {
            Intent intent = new Intent(this, NavigationBarSettings.class);
            startActivity(intent);
        });

        
        versionTv.setOnClickListener(v -> {
            onHiddenTapClick(v);
        });
    }





    /**
     * 请求注销账号
     */
    public final void requestCancelAccount() {
        // Whether the server accepts, refuses or the call fails, the local session is cleared and
        // the login page is shown.
        ApiClient.getInstance()
                .create(UserApi.class)
                .cancelAccount()
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse resp = response.body();
                        if (resp != null && resp.getCode() == 0) {
                            clearSessionAndRedirect();
                        } else {
                            clearSessionAndRedirect();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        clearSessionAndRedirect();
                    }
                });
    }

    /**
     * The terms flag is read before clearing and written back afterwards, so it survives while
     * every other preference is removed; reading it after the clear would lose it. NEW_TASK
     * together with CLEAR_TASK drops this activity and the rest of the back stack, so Back cannot
     * return to logged-in screens.
     */
    public final void clearSessionAndRedirect() {
        android.content.SharedPreferences prefs = SharedPreUtil.getInstance().getPreferences();
        boolean showTermsFlag = prefs.getBoolean("show_terms", false);
        prefs.edit().clear().apply();
        prefs.edit().putBoolean("show_terms", showTermsFlag).apply();
        Intent intent = new Intent(this, LoginSelectionPage.class);
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 请求退出登录
     */
    public final void requestLogout() {
        ApiClient.getInstance()
                .create(UserApi.class)
                .logout()
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse resp = response.body();
                        if (resp != null && resp.getCode() == 0) {
                            clearSessionAndRedirect();
                        } else {
                            clearSessionAndRedirect();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        clearSessionAndRedirect();
                    }
                });
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.top_bar_background_color), 0);
        a_2.i(this);
    }
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }
    @Override
    public void destroyViewAndThing() {

    }
}
