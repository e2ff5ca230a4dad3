/*
 * Common base for the app's activities. onCreate applies the status bar, closes a
 * GuideLoginActivity that was only brought to the front, and locks portrait mode. Unless
 * needCheckLogin returns true, it calls setContentView with the subclass's layout ID and then
 * initViewsAndEvents. For a fixed set of entry screens it then asks a backend service for
 * maintenance state and shows a dialog when maintenance is active. onResume consumes the static
 * push-notification flag once a user is logged in, and onDestroy gives subclasses
 * destroyViewAndThing before the framework teardown.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import api.BackendMaintenService;

import com.sy.sgxy.MainActivity;
import com.sy.sgxy.R;
import com.sy.sgxy.jpush.PushMessageService;
import com.sy.sgxy.system.bean.BackendMaintenData;
import com.sy.sgxy.system.bean.BackendMaintenResponse;
import com.sy.sgxy.system.widget.BackendMaintenDialog;
import com.sy.sgxy.user.activity.ChooseLearnTargetActivity;
import com.sy.sgxy.user.activity.InfoEditStep1Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import sa.a_2;

import util.LoginChecker;

public abstract class BaseActivity extends AppCompatActivity {

    // 标记是否从通知启动
    public boolean fromNotification = false;


    private void getBackendMaintenInfo() {
        // Only these screens query maintenance state; every other subclass skips the network call.
        if (this instanceof GuideLoginActivity || this instanceof VerifyCodeActivity ||
                this instanceof InfoEditStep1Activity || this instanceof ChooseLearnTargetActivity ||
                this instanceof MainActivity) {
            // A fresh Retrofit instance is built for each qualifying onCreate; enqueue runs the
            // request asynchronously, and on Android the callbacks come back on the main thread.
            Call<BackendMaintenResponse> maintenCall = new Retrofit.Builder()
                    .baseUrl("https://init.service.example/")
                    .addConverterFactory(a_2.f())
                    .build()
                    .create(BackendMaintenService.class)
                    .getMaintenInfo();
            maintenCall.enqueue(new Callback<BackendMaintenResponse>() {
                @Override
                public void onResponse(Call<BackendMaintenResponse> call, Response<BackendMaintenResponse> response) {
                    BackendMaintenResponse result = response.body();
                    if (result != null) {
                        // The dialog appears only when the body exists, code is 0, data exists and
                        // state is 1; any other response, and any failure, is ignored without
                        // notice.
                        if (result.getCode() == 0) {
                            BackendMaintenData data = result.getData();
                            if (data != null) {
                                if (data.getState() == 1) {
                                    BackendMaintenDialog dialog = new BackendMaintenDialog();
                                    dialog.setMaintenTitle(data.getTitle());
                                    dialog.setUpgradeDesc(data.getUpgradeDesc());
                                    // commitAllowingStateLoss lets the dialog be added even when
                                    // the response arrives after the activity saved its state,
                                    // where a plain commit would throw.
                                    getSupportFragmentManager().beginTransaction().add(dialog, "BackendMaintenDialog").commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BackendMaintenResponse> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar();

        // Only GuideLoginActivity is checked: launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it
        // finishes at once and skips all further setup.
        if (this instanceof GuideLoginActivity) {
            int flags = getIntent().getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }

        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 子类需要登录检查时不再继续初始化界面
        if (needCheckLogin()) {
            // A subclass that returns true gets no layout, no initViewsAndEvents and no
            // maintenance check, so it must build its own content.
            return;
        }

        // Views exist only after setContentView, so initViewsAndEvents must come after it;
        // subclasses that override setContentView receive this layout ID.
        setContentView(getContentViewLayoutID());
        initViewsAndEvents();

        getBackendMaintenInfo();
    }

    /**
     * 子类如果需要检查登录则重写此方法
     */
    public boolean needCheckLogin() {
        return false;
    }

    public abstract int getContentViewLayoutID();

    public abstract void initViewsAndEvents();

    public abstract void destroyViewAndThing();

    public void setStatusBar() {
        y2.a_2.g(this, getResources().getColor(R.color.bg_color), 0);
    }

    @Override
    public void onDestroy() {
        destroyViewAndThing();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void baseOnResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before the redirect, so it fires once. While no user is
        // logged in the flag stays set, and a later resume picks it up.
        if (PushMessageService.launchedFromMessage && LoginChecker.isLoggedIn()) {
            PushMessageService.launchedFromMessage = false;
            launcherFromNotification(PushMessageService.pendingExtras);
        }

        baseOnResume();
    }

    public void launcherFromNotification(String from_activity) {
        // Opens MainActivity with a from_notification marker and the extras that
        // PushMessageService stored.
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        intent.putExtra("from_notification", true);
        intent.putExtra("extras_message", PushMessageService.pendingExtras);
        startActivity(intent);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
    }
}
