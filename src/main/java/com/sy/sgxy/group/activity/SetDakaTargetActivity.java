/*
 * Collects the settings for a new check-in group and submits them to create it. Name and
 * description are edited in InputDakaGroupActivity, launched with request codes 32 and 33, and
 * onActivityResult copies the results into the two text views. The two numeric goals come from
 * DakaGroupSetTargetDialog through callbacks that update both the fields and their labels. The
 * header's right button builds a JSON body from the views' text, the uid loaded in init and the
 * goal fields. createGroup posts that body, opening the group member screen on success and closing
 * this one.
 */
package com.sy.sgxy.group.activity;

import a9.MediaType;
import a9.RequestBody;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.group.bean.DakaGroupDetailResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.sy.sgxy.widgets.DakaGroupSetTargetDialog;

import n5.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import p4.GroupApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;

/**
 * <p>目标设定</p>
 */
public class SetDakaTargetActivity extends BaseActivity {
    public TextView nameView;
    public TextView descView;
    public TextView learningView;
    public TextView undoView;
    public int learningHours = 1; // 学习时长，默认为1个小时
    public int undoDays = 1; // 连续未达标天数，默认为1天
    /**
     * Read from preferences in init with -1 as the fallback, and sent as the group's builderId
     * string.
     */
    public long uid;
    /**
     * Shown by createGroup and dismissed in both its response and failure callbacks.
     */
    public ProgressDialog progressDialog;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_set_daka_target;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed edits are applied; a cancelled editor leaves the current name or
        // description text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 32 and 33 are the request codes used by GroupNameClickListener and
                // GroupDescClickListener, read under the result keys "name" and "des"
                // respectively.
                case 32:
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        nameView.setText(name);
                    }
                    break;
                case 33:
                    if (data != null) {
                        String des = data.getStringExtra("des");
                        descView.setText(des);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wires the header, the four tappable rows and the save button; the listeners dereference the
     * view fields assigned here, so this must run before any of them fires.
     */
    public final void init() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        uid = preferences.getLong("pOCXx_uid", -1);
        CustomBaseHeader headerView = (CustomBaseHeader) findViewById(R.id.header_view);
        headerView.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        nameView = (TextView) findViewById(R.id.daka_name_view);
        nameView.setOnClickListener(new GroupNameClickListener(this));
        descView = (TextView) findViewById(R.id.daka_des_view);
        descView.setOnClickListener(new GroupDescClickListener(this));
        TextView saveView = headerView.getTvRight();
        saveView.setTextColor(getResources().getColor(R.color.color_E54C35));
        saveView.setOnClickListener(new SubmitClickListener(this));
        learningView = (TextView) findViewById(R.id.per_learning_duration_view);
        undoView = (TextView) findViewById(R.id.undo_day_view);
        learningView.setOnClickListener(new LearningTargetClickListener(this));
        undoView.setOnClickListener(new UndoTargetClickListener(this));
    }

    public final void createGroup(RequestBody body) {
        // The dialog blocks interaction while the request is in flight and is kept in a field so
        // the asynchronous callbacks can dismiss it.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getRetrofit().create(GroupApi.class).createGroup(body).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                progressDialog.dismiss();
                DakaGroupDetailResponse body = response.body();
                // Success needs both a parsed body and code 0; an HTTP error with no body, or any
                // non-zero code, shows the same failure toast as a network failure.
                if (body != null && body.getCode() == 0) {
                    String groupId = body.getData().getGroupInfoVO().getGroupId();
                    // The new group's id from the response is handed to the member screen, flagged
                    // with isDaka true.
                    Intent intent = new Intent(SetDakaTargetActivity.this, GroupMemActivityKt.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("isDaka", true);
                    startActivity(intent);
                    // Finishing after starting the next screen takes this form off the back stack,
                    // so Back from the member screen does not return here.
                    finish();
                } else {
                    Toast.makeText(SetDakaTargetActivity.this.getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(SetDakaTargetActivity.this.getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFFFFF), 0);
        StatusBarUtil.setLightStatusBar(this);
    }

    public static class GroupNameClickListener implements View.OnClickListener {
        private final SetDakaTargetActivity activity;

        public GroupNameClickListener(SetDakaTargetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, InputDakaGroupActivity.class);
            intent.putExtra("type", 1); // 表示名称
            // Request code 32 routes the returned name to nameView in onActivityResult; no content
            // extra is passed, so the editor opens with no prefilled text.
            activity.startActivityForResult(intent, 32);
        }
    }

    public static class GroupDescClickListener implements View.OnClickListener {
        private final SetDakaTargetActivity activity;

        public GroupDescClickListener(SetDakaTargetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, InputDakaGroupActivity.class);
            intent.putExtra("type", 2);
            // Request code 33 routes the returned description to descView in onActivityResult.
            activity.startActivityForResult(intent, 33);
        }
    }

    /**
     * Builds and submits the creation request from the current form state.
     */
    public static class SubmitClickListener implements View.OnClickListener {
        private final SetDakaTargetActivity activity;

        public SubmitClickListener(SetDakaTargetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String groupName = activity.nameView.getText().toString();
            String groupDes = activity.descView.getText().toString();
            // If the name view still shows the placeholder text "输入群名称", no name ever came back
            // from the editor, so submission stops here.
            if ("输入群名称".equals(groupName)) {
                Toast.makeText(activity.getApplicationContext(), "群名称不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // The description is optional: an untouched placeholder is sent as an empty string.
            if ("输入群简介".equals(groupDes)) {
                groupDes = "";
            }
            // Body shape:
            // {"groupInfoVO":{"builderId","type":2,"groupName","groupDesc"},"groupGoalVO":{"learningDuration","undoRemainDays"}};
            // for example uid 42 with the default goals gives builderId "42", learningDuration 1
            // and undoRemainDays 1.
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject infoJson = new JSONObject();
                infoJson.put("builderId", String.valueOf(activity.uid));
                infoJson.put("type", 2);
                infoJson.put("groupName", groupName);
                infoJson.put("groupDesc", groupDes);
                jsonObject.put("groupInfoVO", infoJson);
                JSONObject goalJson = new JSONObject();
                goalJson.put("learningDuration", activity.learningHours);
                goalJson.put("undoRemainDays", activity.undoDays);
                jsonObject.put("groupGoalVO", goalJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = jsonObject.toString();
            RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
            activity.createGroup(json);
        }
    }

    public static class LearningTargetClickListener implements View.OnClickListener {
        private final SetDakaTargetActivity activity;

        public LearningTargetClickListener(SetDakaTargetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Dialog type 1 selects the learning-duration picker, and the chosen value comes back
            // through LearningTargetCallback.
            DakaGroupSetTargetDialog dialog = new DakaGroupSetTargetDialog();
            dialog.setDialogType(1);
            dialog.setCallback(new LearningTargetCallback(this));
            dialog.show(activity.getSupportFragmentManager(), "DakaGroupSetTargetDialog");
        }
    }

    public static class UndoTargetClickListener implements View.OnClickListener {
        private final SetDakaTargetActivity activity;

        public UndoTargetClickListener(SetDakaTargetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            DakaGroupSetTargetDialog dialog = new DakaGroupSetTargetDialog();
            // Type 2 selects the consecutive-missed-days picker, answered through
            // UndoTargetCallback.
            dialog.setDialogType(2);
            dialog.setCallback(new UndoTargetCallback(this));
            dialog.show(activity.getSupportFragmentManager(), "DakaGroupSetTargetDialog");
        }
    }

    /**
     * Reaches the activity through the click listener's private field, which Java permits between
     * classes nested in the same top-level class.
     */
    public static class LearningTargetCallback implements DakaGroupSetTargetDialog.TargetSelectedListener {
        private final LearningTargetClickListener clickListener;

        public LearningTargetCallback(LearningTargetClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onTargetSelected(final int value) {
            clickListener.activity.learningHours = value;
            // Keeps the field sent on submit and its label in step, e.g. value 3 stores 3 and
            // shows "3小时".
            clickListener.activity.learningView.setText(value + "小时");
        }
    }

    public static class UndoTargetCallback implements DakaGroupSetTargetDialog.TargetSelectedListener {
        private final UndoTargetClickListener clickListener;

        public UndoTargetCallback(UndoTargetClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onTargetSelected(int value) {
            clickListener.activity.undoDays = value;
            // For example, value 2 stores 2 in undoDays and shows "连续2天未达标".
            clickListener.activity.undoView.setText("连续" + value + "天未达标");
        }
    }
}
