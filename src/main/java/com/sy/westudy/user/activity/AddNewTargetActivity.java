/*
 * Screen for picking a new study target. init wires a wrapping flexbox list to an adapter over the
 * shared targets list, then loadTargets fills that list from the server. Tapping an entry opens a
 * confirm dialog. Confirming runs deleteTarget, which clears the user's current target on the
 * server and then calls saveTarget to register the chosen one. On success saveTarget caches the
 * target name, returns it to the caller with RESULT_OK and finishes the screen.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.adapters.ExamTargetListAdapter;
import com.sy.westudy.user.bean.AddTargetResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.user.bean.TargetData;
import com.sy.westudy.user.bean.TargetResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewTargetActivity extends BaseActivity {
    /**
     * Flat list behind the adapter, holding each group's header bean followed by that group's
     * items. It is cleared and refilled in place and then followed by notifyDataSetChanged; it is
     * never reassigned.
     */
    public List<TargetBean> targets;
    public RecyclerView recyclerView;
    public ExamTargetListAdapter adapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_add_new_target;
    }

    public final void init() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        targets = new ArrayList<>();
        recyclerView = findViewById(R.id.exam_recycler);
        // Row direction with wrapping lays entries out like tags across several lines, and
        // canScrollVertically is forced to true so the list can still scroll.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(flexboxLayoutManager);
        adapter = new ExamTargetListAdapter(targets, this);
        adapter.setListener(new ExamTargetListAdapter.OnTargetSelectedListener() {
            @Override
            public void onTargetSelected(int index) {
                // The index from the adapter is used directly as a position in the shared targets
                // list.
                showConfirmDialog(targets.get(index));
            }
        });
        recyclerView.setAdapter(adapter);
        // Started last, after adapter is assigned, because the response callback calls
        // adapter.notifyDataSetChanged.
        loadTargets();
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }
    
    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * First half of changing the target: only userId is posted to the delete endpoint. Code 0
     * clears the cached name and chains into saveTarget. Code 11013 shows a "cannot delete while
     * studying" toast, and other non-zero codes stop silently. A null body still goes on to
     * saveTarget. A network failure shows a toast and stops.
     */
    public final void deleteTarget(TargetBean target) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // Falls back to -1 when no user id is stored, and that value is sent as is.
        long userId = preferences.getLong("pOCXx_uid", -1);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        ApiClient.getInstance().create(UserApi.class).deleteTarget(requestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    if (loginResponse.getCode() == 0) {
                        // The cached name is removed before the new target is saved, so if
                        // saveTarget then fails, no target name remains stored locally.
                        preferences.edit().remove("target").apply();
                        saveTarget(target);
                    } else if (loginResponse.getCode() == 11013) {
                        Toast.makeText(getApplicationContext(), "正在学习中不能删除目标，请结束学习后再试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    saveTarget(target);
                }
            }
        });
    }

    /**
     * Requests the target groups with argument 0 and flattens them. Each group adds a header bean
     * built from its name with the flag true, followed by all of its item beans. A null body or a
     * non-zero code shows a failure toast, and empty or null data leaves the current list as it
     * was.
     */
    public final void loadTargets() {
        ApiClient.getInstance().create(UserApi.class).getTargetItems(0).enqueue(new Callback<TargetResponse>() {
            @Override
            public void onFailure(Call<TargetResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取目标列表失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<TargetResponse> call, Response<TargetResponse> response) {
                TargetResponse targetResponse = response.body();
                if (targetResponse == null || targetResponse.getCode() != 0) {
                    Toast.makeText(getApplicationContext(), "获取目标列表失败", Toast.LENGTH_LONG).show();
                    return;
                }
                List<TargetData> data = targetResponse.getData();
                if (data != null && data.size() > 0) {
                    // Cleared only once new data has arrived, so a failed or empty response never
                    // blanks a list already shown.
                    targets.clear();
                    for (TargetData targetData: data) {
                        TargetBean targetBean = new TargetBean(targetData.getTargetName(), true);
                        targets.add(targetBean);
                        targets.addAll(targetData.getTargetVOList());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts userId and the target's id to addTarget. On code 0 it stores the target name under
     * "target", returns the name as the "target" extra with RESULT_OK and closes the screen. A
     * null body, a non-zero code or a network failure shows a failure toast and keeps the screen
     * open.
     */
    public final void saveTarget(final TargetBean target) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        long userId = preferences.getLong("pOCXx_uid", -1);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("targetId", target.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        ApiClient.getInstance().create(UserApi.class).addTarget(requestBody).enqueue(new Callback<AddTargetResponse>() {
            @Override
            public void onFailure(Call<AddTargetResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "保存目标失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<AddTargetResponse> call, Response<AddTargetResponse> response) {
                AddTargetResponse targetResponse = response.body();
                if (targetResponse != null && targetResponse.getCode() == 0) {
                    // apply() writes the preference asynchronously, so finish() below does not
                    // wait for the disk write.
                    preferences.edit().putString("target", target.getTargetName()).apply();
                    Toast.makeText(getApplicationContext(), "修改目标成功", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("target", target.getTargetName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "保存目标失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks the user to confirm the chosen target by name. Only the confirm callback is set here,
     * and it starts the delete-then-save chain.
     */
    public final void showConfirmDialog(final TargetBean target) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(this, R.style.NoDialogTitle);
        commonConfirmDialog.setDialogTitle("你的学习目标确认是" + target.getTargetName());
        commonConfirmDialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirmClick() {
                deleteTarget(target);
            }
        });
        commonConfirmDialog.show();
        // The width is set after show() and the cast truncates, so a 1366-pixel display gives 1366
        // * 0.8 = 1092.8, stored as 1092.
        WindowManager.LayoutParams lp = commonConfirmDialog.getWindow().getAttributes();
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        commonConfirmDialog.getWindow().setAttributes(lp);
    }
}
