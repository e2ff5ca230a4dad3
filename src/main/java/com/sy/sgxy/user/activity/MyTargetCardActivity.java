/*
 * Shows the user's current learning target and lets them change it. init binds the views and
 * requests personal info. A successful response with a non-empty target name shows the target
 * layout and relabels the edit button, while an empty name hides the layout. The edit button
 * starts AddNewTargetActivity with request code 34, and a matching OK result that carries a
 * non-empty target extra updates the shown name.
 */
package com.sy.sgxy.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.PersonalInfoResponse;

import n5.ApiClient;

import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;

public class MyTargetCardActivity extends BaseActivity {
    private View targetLayout;
    private TextView targetNameView, editTargetButton;
    /**
     * Set from each successful info response, including an empty or null name; the activity result
     * path does not update it.
     */
    private String targetName;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_target_card;
    }


    private void init() {
        findViewById(R.id.close_layout).setOnClickListener(new CloseClickListener(this));
        targetLayout = findViewById(R.id.target_home_layout);
        targetNameView = findViewById(R.id.target_name);
        editTargetButton = findViewById(R.id.target_edit_button);
        editTargetButton.setOnClickListener(new AddTargetClickListener(this));
        //请求用户信息
        getPersonInfoRequest();
    }

    /**
     * 获取用户信息
     */
    private void getPersonInfoRequest() {
        ApiClient.getInstance()
                .create(UserApi.class)
                .getPersonalInfo()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PersonalInfoResponse> call, @NonNull Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.a();
                        // A null body or a non-zero code leaves the views as laid out.
                        if (body != null && body.getCode() == 0) {
                            String target = body.getData().getCurrentLearnTargetName();
                            targetName = target;
                            // 设置目标
                            if (!TextUtils.isEmpty(target)) {
                                targetLayout.setVisibility(View.VISIBLE);
                                targetNameView.setText(target);
                                editTargetButton.setText("修改目标");
                            } else {
                                targetLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Failures are ignored, so the screen keeps its layout defaults.
                    @Override
                    public void onFailure(@NonNull Call<PersonalInfoResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code must match the 34 used by AddTargetClickListener; a cancelled result, missing
        // data or an empty target changes nothing. Unlike the server path, this path does not
        // relabel the edit button.
        if (requestCode == 34 && resultCode == RESULT_OK && data != null) {
            String target = data.getStringExtra("target");
            if (!TextUtils.isEmpty(target)) {
                targetNameView.setText(target);
                targetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.i(this);
    }

    public static class CloseClickListener implements View.OnClickListener {
        private final MyTargetCardActivity activity;

        CloseClickListener(MyTargetCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    public static class AddTargetClickListener implements View.OnClickListener {
        private final MyTargetCardActivity activity;

        AddTargetClickListener(MyTargetCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent targetIntent = new Intent(activity, AddNewTargetActivity.class);
            // Launched for a result so that onActivityResult receives the new target under request
            // code 34.
            activity.startActivityForResult(targetIntent, 34);
        }
    }
}
