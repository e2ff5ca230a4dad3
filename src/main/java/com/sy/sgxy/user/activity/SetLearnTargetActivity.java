/*
 * Screen with two learning-target options and a header whose left button closes it. Tapping the
 * first option opens a change dialog whose confirm selects option 1. Tapping the second opens a
 * delete confirmation whose confirm calls deleteTarget and selects option 2. The listener classes
 * reach the activity only through the static helpers setChoice, applyChoice and runDeleteTarget.
 * updateOptionViews repaints the two backgrounds only when choice differs from appliedChoice.
 */
package com.sy.sgxy.user.activity;

import a9.a0_2;
import a9.g0_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.Toast;

import api.UserApi;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

public class SetLearnTargetActivity extends BaseActivity {

    public int choice; // 当前选中的选项：1 为第一项，2 为第二项
    /**
     * Holds the last choice painted by updateOptionViews. Both fields start at 0, so the first
     * applyChoice with 1 or 2 always repaints.
     */
    public int appliedChoice;
    public LinearLayout firstOption, secondOption;

    /**
     * Sets choice without repainting, so callers follow it with applyChoice. Returns the value it
     * stored.
     */
    public static int setChoice(SetLearnTargetActivity activity, int choice) {
        activity.choice = choice;
        return choice;
    }

    public static void applyChoice(SetLearnTargetActivity activity) {
        activity.updateOptionViews();
    }

    public static void runDeleteTarget(SetLearnTargetActivity activity) {
        activity.deleteTarget();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_set_target;
    }
    public final void init() {
        CustomBaseHeader baseHeader = findViewById(R.id.bh_week_study_time);
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                // 处理点击事件的代码，例如关闭当前 Activity
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        firstOption = findViewById(R.id.ll_first);
        // Neither option is highlighted at start. A highlight appears only after a dialog's
        // confirm sets choice and calls applyChoice.
        firstOption.setOnClickListener(new OpenDialogClickListener(this)); // 为整个 LinearLayout 设置点击事件监听器
        secondOption = findViewById(R.id.ll_second);
        secondOption.setOnClickListener(new ConfirmDialogClickListener(this)); // 为整个 LinearLayout 设置点击事件监听器
    }

    public final void deleteTarget() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPreferences();
        // A missing user id is sent as -1.
        long userId = prefs.getLong("pOCXx_uid", -1);
        // 创建JSON对象
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取JSON字符串表示
        String jsonStr = json.toString();
        // 创建RequestBody对象
        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonStr);
        // The request runs asynchronously. Its result is handled in this callback, after
        // deleteTarget has already returned.
        ApiClient.getInstance().create(UserApi.class).deleteTarget(requestBody).b(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse result = response.a();
                if (result != null) {
                    // Code 0 is success: the stored target is removed and
                    // ChooseLearnTargetActivity opens with isFromDelete set. Code 11013 shows the
                    // still-studying message, and any other code shows nothing. A null result and
                    // a transport failure both show the delete-failed toast.
                    if (result.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "删除目标成功", Toast.LENGTH_LONG).show();
                        prefs.edit().remove("target").apply();
                        Intent intent = new Intent(SetLearnTargetActivity.this, ChooseLearnTargetActivity.class);
                        intent.putExtra("isFromDelete", true);
                        startActivity(intent);
                    } else if (result.getCode() == 11013) {
                        Toast.makeText(getApplicationContext(), "正在学习中不能删除目标，请结束学习后再试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    public final void updateOptionViews() {

            if (choice == appliedChoice) {
                return;
            }
            // Any choice other than 1 paints the second option as selected. Example: choice 2
            // after appliedChoice 1 gives the first option the light-blue shape and the second the
            // base-blue one, then appliedChoice becomes 2.
            if (choice == 1) {
                firstOption.setBackgroundResource(R.drawable.shape_bg_baseblue_button);
                secondOption.setBackgroundResource(R.drawable.shape_light_blue);
            } else {
                firstOption.setBackgroundResource(R.drawable.shape_light_blue);
                secondOption.setBackgroundResource(R.drawable.shape_bg_baseblue_button);
            }
            appliedChoice = choice;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }
}
