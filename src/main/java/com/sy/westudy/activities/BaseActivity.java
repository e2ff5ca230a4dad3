/*
 * Common base for the app's screens. onCreate sets the status bar and locks portrait. Unless
 * needCheckLogin returns true, it then sets the layout from getContentViewLayoutID, calls
 * initViewsAndEvents and asks the backend for a maintenance notice. Subclasses supply the layout
 * id, view setup and teardown hook. The notice is fetched only on GuideLoginActivity,
 * VerifyCodeActivity, InfoEditStep1Activity, ChooseLearnTargetActivity and MainActivity.
 */
package com.sy.westudy.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.system.bean.BackendMaintenData;
import com.sy.westudy.system.bean.BackendMaintenResponse;
import com.sy.westudy.system.widget.BackendMaintenDialog;
import com.sy.westudy.user.activity.ChooseLearnTargetActivity;
import com.sy.westudy.user.activity.InfoEditStep1Activity;

import app.remote.UpgradeApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import http.HttpClientFactory;

import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {
    public boolean fromNotification = false;

    public abstract void destroyViewAndThing();

    public abstract int getContentViewLayoutID();

    public abstract void initViewsAndEvents();

    /**
     * 是否需要登陆校验
     */
    public boolean needCheckLogin(){
        // Defaults to false. A subclass that returns true makes onCreate return before setting
        // content or calling initViewsAndEvents, so that subclass must set up its own views.
        return false;
    }

    private void getBackendMaintenInfo() {
        if (this instanceof GuideLoginActivity
                || this instanceof VerifyCodeActivity
                || this instanceof InfoEditStep1Activity
                || this instanceof ChooseLearnTargetActivity
                || this instanceof MainActivity) {
            // A new Retrofit client is built for each check, using the backend base URL from
            // ApiClient and Gson to parse the body into BackendMaintenResponse.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(app.util.ApiClient.backendUrl())
                    .client(HttpClientFactory.createClient())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            UpgradeApi upgradeApi = retrofit.create(UpgradeApi.class);

            Call<BackendMaintenResponse> call = upgradeApi.getUpgradeInfo();
            call.enqueue(new Callback<BackendMaintenResponse>() {
                @Override
                public void onResponse(Call<BackendMaintenResponse> call, Response<BackendMaintenResponse> response) {
                    BackendMaintenResponse body = response.body();
                    // The dialog appears only when a body was parsed, its code is 0 and its data's
                    // state is 1; any other reply is ignored.
                    if (body != null && body.getCode() == 0) {
                        BackendMaintenData data = body.getData();
                        if (data != null && data.getState() == 1) {
                            BackendMaintenDialog dialog = new BackendMaintenDialog();
                            dialog.setTitle(data.getTitle());
                            dialog.setDescription(data.getUpgradeDesc());
                            // On Android, Retrofit delivers this callback on the main thread, so
                            // the dialog can be added directly. State loss is allowed: a notice that
                            // comes while the screen is stopped shows when it returns, and one that
                            // comes after the screen is destroyed is dropped.
                            getSupportFragmentManager().beginTransaction().add(dialog, "BackendMaintenDialog").commitAllowingStateLoss();
                        }
                    }
                }

                // Network and parse failures are dropped, and the screen carries on without the
                // notice.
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //强制竖屏
        if (needCheckLogin()) {
            return;
        }
        setContentView(getContentViewLayoutID());
        initViewsAndEvents();

        // Runs after initViewsAndEvents, so the request starts only once the screen's views are
        // set up.
        getBackendMaintenInfo();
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

    @Override
    public void onResume() {
        super.onResume();
        // baseOnResume is an empty hook called after the framework's resume, so subclasses can add
        // work without overriding onResume.
        baseOnResume();
    }

    public void baseOnResume() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
    }
}
