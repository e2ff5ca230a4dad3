/*
 * Shows exam targets fetched from the server in a wrapping flexbox list and saves the one the user
 * picks. init sets up the header, the list and the adapter, then calls loadTargets. loadTargets
 * flattens each returned group into a header TargetBean followed by that group's items, all in the
 * shared targetList. Tapping an entry opens a confirm dialog, and confirming calls saveTarget.
 * saveTarget posts the stored user id with the target id; on success it caches the target name in
 * shared preferences and restarts MainActivity in a fresh task.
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
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.adapters.ExamTargetListAdapter;
import com.sy.westudy.user.bean.AddTargetResponse;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.user.bean.TargetData;
import com.sy.westudy.user.bean.TargetResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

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

public class ChooseExamTargetActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so loadTargets must change it in place with
     * clear and addAll and then notify the adapter; assigning a new list here would leave the
     * adapter showing the old one.
     */
    public List<TargetBean> targetList;
    public ExamTargetListAdapter adapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_choose_exam_target;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        CustomBaseHeader baseHeader = (CustomBaseHeader) findViewById(R.id.header);
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        targetList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.exam_recycler);
        // ROW with WRAP lays entries left to right and wraps them onto new lines;
        // canScrollVertically is forced to true so the list scrolls when the rows outgrow the
        // screen.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(ChooseExamTargetActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExamTargetListAdapter(targetList,this);
        adapter.setListener(new ExamTargetListAdapter.OnTargetSelectedListener() {
            @Override
            public void onTargetSelected(int position) {
                TargetBean target = targetList.get(position);
                showConfirmDialog(target);
            }
        });

        recyclerView.setAdapter(adapter);
        loadTargets();
    }

    public final void loadTargets(){
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<TargetResponse> call = userApi.getTargetItems(0);
        call.enqueue(new Callback<TargetResponse>() {
            @Override
            public void onFailure(Call<TargetResponse> call, Throwable t) {
                Toast.makeText(ChooseExamTargetActivity.this.getApplicationContext(),"获取目标列表失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<TargetResponse> call, Response<TargetResponse> response) {
                TargetResponse body = response.body();
                if(body != null && body.getCode() == 0){
                    List<TargetData> data = body.getData();
                    // A null or empty data list leaves the current entries untouched and shows
                    // nothing; only a null body or a nonzero code shows the failure toast.
                    if(data != null && data.size() > 0){
                        targetList.clear();
                        for(TargetData group : data){
                            // Groups A with items [a1, a2] and B with [b1] become [A-header, a1,
                            // a2, B-header, b1]; the true flag marks the header entries.
                            TargetBean header = new TargetBean(group.getTargetName(), true);
                            targetList.add(header);
                            targetList.addAll(group.getTargetVOList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(ChooseExamTargetActivity.this.getApplicationContext(),"获取目标列表失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void saveTarget(TargetBean target){
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        // When no id is stored under this key, -1 is sent as the userId.
        long userId = sp.getLong("pOCXx_uid", -1);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("targetId", target.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<AddTargetResponse> call = userApi.addTarget(requestBody);
        call.enqueue(new Callback<AddTargetResponse>() {
            @Override
            public void onFailure(Call<AddTargetResponse> call, Throwable t) {
                Toast.makeText(ChooseExamTargetActivity.this.getApplicationContext(),"保存目标失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<AddTargetResponse> call, Response<AddTargetResponse> response) {
                AddTargetResponse body = response.body();
                if(body != null && body.getCode() == 0){
                    // The name is cached only after the server returns code 0; apply() writes it
                    // to disk asynchronously.
                    sp.edit().putString("target", target.getTargetName()).apply();
                    Intent intent = new Intent(ChooseExamTargetActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the whole current back stack,
                    // including this screen and the screens that opened it, so pressing back in
                    // MainActivity cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else{
                    Toast.makeText(ChooseExamTargetActivity.this.getApplicationContext(),"保存目标失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void showConfirmDialog(TargetBean target) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, R.style.NoDialogTitle);
        dialog.setDialogTitle("你的学习目标确认是" + target.getTargetName());
        dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirmClick() {
                saveTarget(target);
            }
        });
        dialog.show();
        // The width is applied after show(): it is 80% of the default display width truncated to
        // an int, so a 1080 px display gives 864 px.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 设施状态的背景颜色及字体颜色
     */
    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),
                0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
