/*
 * Screen where a user who already has a learning target can change it or delete it. init wires the
 * two rows to listeners that open dialogs. The dialog handlers set currentTarget and call
 * updateTargetSelection, which swaps the two row backgrounds. Deletion goes through
 * requestDeleteTarget, which posts the stored user id as JSON and, on success, clears the saved
 * target and opens ChooseLearnTargetActivity.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置学习目标Activity
 * 已选择目标时可以更改目标也可以删除目标
 */
public class SetLearnTargetActivity extends BaseActivity {

    // 数据定义
    /** 已选定的目标编号 */
    public int previousTarget;
    /** 当前选定的目标编号 */
    public int currentTarget;

    // 控件定义
    /** 更改学习目标按钮 */
    public LinearLayout changeTargetLayout;
    /** 删除学习目标按钮 */
    public LinearLayout deleteTargetLayout;

    /**
     * 初始化界面信息
     */
    @Override
    public void initViewsAndEvents() {
        init();
    }

    /**
     * 销毁
     */
    @Override
    public void destroyViewAndThing() {
    }

    /**
     * 获取界面ID
     */
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_set_learn_target;
    }

    /**
     * 状态栏设置
     */
    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void init() {

        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                // The header's left button only closes this screen; the right button does nothing.
                SetLearnTargetActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        changeTargetLayout = (LinearLayout)findViewById(R.id.layout_change); /*更改目标布局*/
        // Both listeners keep this activity so their dialogs can later set currentTarget and call
        // updateTargetSelection.
        changeTargetLayout.setOnClickListener(new ChangeTargetClickListener(this));

        deleteTargetLayout = (LinearLayout)findViewById(R.id.layout_delete); /*删除目标布局*/
        deleteTargetLayout.setOnClickListener(new DeleteTargetClickListener(this));
    }

    /**
     * Only a real change resets the backgrounds. Both fields start at 0, so the first call with 1
     * or 2 always repaints. Value 1 highlights the change row, and any other value, such as the 2
     * set after confirming a delete, highlights the delete row.
     */
    public final void updateTargetSelection() {
        if (currentTarget != previousTarget) {
            if (currentTarget == 1) {
                changeTargetLayout.setBackgroundResource(R.drawable.choose_target_select_bg);
                deleteTargetLayout.setBackgroundResource(R.drawable.set_learn_target_btn_bg);
            } else {
                changeTargetLayout.setBackgroundResource(R.drawable.set_learn_target_btn_bg);
                deleteTargetLayout.setBackgroundResource(R.drawable.choose_target_select_bg);
            }
            // Recording the applied value makes a repeated call with the same target do nothing.
            previousTarget = currentTarget;
        }
    }

    public final void requestDeleteTarget() {
        SharedPreferences spf = SharedPreUtil.getInstance().getPreferences();
        // The user id defaults to -1 when none is stored, and that value is still sent.
        long userId = spf.getLong("pOCXx_uid", -1);
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
        } catch (JSONException exception) {
            // A failed put is only logged, and the request then goes out without userId.
            exception.printStackTrace();
        }
        String content = params.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // enqueue returns at once and the callback runs later, so DeleteConfirmListener changes
        // the highlight before any result arrives.
        ApiClient.getInstance().create(UserApi.class).deleteTarget(body).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A null body, which Retrofit returns for non-2xx responses, is treated as
                // failure.
                LoginResponse result = response.body();
                if (result != null) {
                    // Code 0 is success: the saved target key is removed before
                    // ChooseLearnTargetActivity opens with isFromDelete true. This activity is not
                    // finished here.
                    if (result.getCode() == 0) {
                        Toast.makeText(getApplicationContext(),"删除目标成功", Toast.LENGTH_LONG).show();
                        spf.edit().remove("target").apply();
                        Intent intent = new Intent(SetLearnTargetActivity.this, ChooseLearnTargetActivity.class);
                        intent.putExtra("isFromDelete", true);
                        startActivity(intent);
                    } else if (result.getCode() == 11013) {
                        Toast.makeText(getApplicationContext(),"正在学习中不能删除目标，请结束学习后再试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network or conversion errors show the same message as a null body.
                Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
