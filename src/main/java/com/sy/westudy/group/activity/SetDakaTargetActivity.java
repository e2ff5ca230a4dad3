/*
 * Collects the settings for a new check-in group and submits them to the server. The name and
 * description rows open InputDakaGroupActivity for a result under request codes 32 and 33. The
 * hour and day rows open a target dialog whose callbacks write learnDuration and undoRemainDays
 * through the static setters. The header's right button runs SubmitClickListener, which builds a
 * JSON body from the row texts and stored values. createGroup posts that body, and on success the
 * activity opens the new group's page and finishes.
 */
package com.sy.westudy.group.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;

import com.jaeger.library.StatusBarUtil;

import app.remote.GroupApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import handler.SetDakaTargetSubmitClosure;
import android.view.View;
import okhttp3.MediaType;
import org.json.JSONException;
import org.json.JSONObject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

/**
 * 目标设定
 */
public class SetDakaTargetActivity extends BaseActivity {

    /**
     * The row labels double as storage: submit reads the name and description straight from these
     * views.
     */
    public TextView nameText;
    public TextView desText;
    public TextView learnDurationText;
    public TextView undoDaysText;

    public long userId;
    /**
     * Defaults of 1 hour and 1 day are sent if the user never opens the dialogs.
     */
    public int learnDuration = 1; // 学习目标 小时
    public int undoRemainDays = 1; // 多少天未达标

    public ProgressDialog progressDialog;

    /**
     * Static accessors let the listener and callback classes read and change this activity's
     * state.
     */
    public static TextView getNameText(SetDakaTargetActivity activity) {
        return activity.nameText;
    }

    public static TextView getDesText(SetDakaTargetActivity activity) {
        return activity.desText;
    }

    public static long getUserId(SetDakaTargetActivity activity) {
        return activity.userId;
    }

    public static int getLearnDuration(SetDakaTargetActivity activity) {
        return activity.learnDuration;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static int setLearnDuration(SetDakaTargetActivity activity, int learnDuration) {
        activity.learnDuration = learnDuration;
        return learnDuration;
    }

    public static int getUndoRemainDays(SetDakaTargetActivity activity) {
        return activity.undoRemainDays;
    }

    public static int setUndoRemainDays(SetDakaTargetActivity activity, int undoRemainDays) {
        activity.undoRemainDays = undoRemainDays;
        return undoRemainDays;
    }

    /**
     * SubmitClickListener calls this to start the network request.
     */
    public static void sendCreateGroup(SetDakaTargetActivity activity, RequestBody requestBody) {
        activity.createGroup(requestBody);
    }

    public static TextView getLearnDurationText(SetDakaTargetActivity activity) {
        return activity.learnDurationText;
    }

    public static TextView getUndoDaysText(SetDakaTargetActivity activity) {
        return activity.undoDaysText;
    }

    public static ProgressDialog getProgressDialog(SetDakaTargetActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_set_daka_target;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init(){

        // -1 when no user id is stored; in that case builderId is sent as "-1".
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        CustomBaseHeader customBaseHeader = findViewById(R.id.header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        nameText = findViewById(R.id.name);
        nameText.setOnClickListener(new NameClickListener(this));

        desText = findViewById(R.id.des);
        desText.setOnClickListener(new DesClickListener(this));

        // The header's right button submits the form.
        TextView saveBtn = customBaseHeader.getTvRight();
        saveBtn.setTextColor(getResources().getColor(R.color.base_title));
        saveBtn.setOnClickListener(new SubmitClickListener(this));

        learnDurationText = findViewById(R.id.learn_duration);
        undoDaysText = findViewById(R.id.lianxu_text);
        learnDurationText.setOnClickListener(new LearnDurationClickListener(this));
        undoDaysText.setOnClickListener(new UndoDaysClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results with data are used, so a cancelled editor leaves the row text
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        String key = null;
        if(resultCode == Activity.RESULT_OK){
            // 32 pairs with NameClickListener and the "name" extra; 33 pairs with DesClickListener
            // and the "des" extra.
            if(requestCode == 32){
                if(data != null){
                    key = data.getStringExtra("name");
                    nameText.setText(key);
                }
            } else if(requestCode == 33){
                if(data != null){
                    key = data.getStringExtra("des");
                    desText.setText(key);
                }
            }
        }
    }

    /**
     * Shows a progress dialog, kept in the field, then sends the body asynchronously through
     * GroupApi.createClockGroup. Both callbacks dismiss the dialog before doing anything else.
     */
    public final void createGroup(RequestBody requestBody){
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().create(GroupApi.class).createClockGroup(requestBody)
                .enqueue(new Callback<DakaGroupDetailResponse>() {
                    @Override
                    public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                        progressDialog.dismiss();
                        // Success needs a parsed body whose code is 0. A null body, as with an
                        // unsuccessful HTTP status, or any other code shows the failure toast.
                        DakaGroupDetailResponse resp = response.body();
                        if(resp != null && resp.getCode().intValue() == 0){
                            // The new group id is forwarded so the next screen opens that group,
                            // and finishing removes this form from the back stack.
                            String gid = resp.getData().getGroupInfoVO().getGroupId();
                            Intent intent = new Intent(SetDakaTargetActivity.this, GroupMemActivityKt.class);
                            intent.putExtra("groupId", gid);
                            intent.putExtra("isDaka", true);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                        // Reached on network or conversion failure; it shows the same toast as a
                        // rejected response.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Submit handler for the header button. onClick goes through AspectManager like the other
     * listeners, and handleClick validates the input and builds the request.
     */
    public static class SubmitClickListener implements View.OnClickListener {

        public final SetDakaTargetActivity activity;

        public SubmitClickListener(SetDakaTargetActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("SetDakaTargetActivity.java", SubmitClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$4", "android.view.View", "v", "", "void"), 100);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.getInstance();
                Object[] objects = new Object[]{this, v, joinPoint};
                aspectManager.aroundOnClick(new SetDakaTargetSubmitClosure(objects).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void handleClick(SubmitClickListener submitClickListener, View v,
                                                                 JoinPoint joinPoint) {
            // Reads the displayed row texts, so a row that was never edited still holds its
            // initial label.
            String name = SetDakaTargetActivity.getNameText(submitClickListener.activity).getText().toString();
            String des = SetDakaTargetActivity.getDesText(submitClickListener.activity).getText().toString();
            // If the name row still shows this label, no name was entered, so submission stops
            // with a toast.
            if ("输入群名称".equals(name)) {
                Toast.makeText(submitClickListener.activity.getApplicationContext(), "群名称不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // An untouched description row is sent as an empty groupDesc.
            if("输入群简介".equals(des)){
                des = "";
            }
            // With name "A", an untouched description, default targets and user id 7, the body
            // holds groupInfoVO {builderId "7", type 2, groupName "A", groupDesc ""} and
            // groupGoalVO {learningDuration 1, undoRemainDays 1}.
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject groupInfo = new JSONObject();
                groupInfo.put("builderId", String.valueOf(SetDakaTargetActivity.getUserId(submitClickListener.activity)));
                groupInfo.put("type", 2);
                groupInfo.put("groupName", name);
                groupInfo.put("groupDesc", des);
                jsonObject.put("groupInfoVO", groupInfo);
                JSONObject groupGoal = new JSONObject();
                groupGoal.put("learningDuration", SetDakaTargetActivity.getLearnDuration(submitClickListener.activity));
                groupGoal.put("undoRemainDays", SetDakaTargetActivity.getUndoRemainDays(submitClickListener.activity));
                jsonObject.put("groupGoalVO", groupGoal);
            } catch (JSONException e) {
                // The exception is only printed, and the request below still runs with whatever
                // was put so far.
                e.printStackTrace();
            }

            String jsonString = jsonObject.toString();
            // Sent as a JSON body encoded in UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
            SetDakaTargetActivity.sendCreateGroup(submitClickListener.activity, requestBody);
        }

        // 不声明受检异常直接重新抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            // Rethrows the original throwable unchanged through the erased cast.
            throw (T) throwable;
        }


        public static JoinPoint.StaticPart onClickStaticPart;


        static {
            // Prepares onClickStaticPart when the nested class loads.
            initJoinPoints();
        }
    }
}
