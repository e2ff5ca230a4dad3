/*
 * Shows one text editor that an intent "type" extra turns into one of four modes: group name (1),
 * group description (2), group notice (3) or the user's nickname in the group (4). init reads the
 * stored user id, the group id and the starting text, wires the header's back and submit buttons,
 * and sets visibility, line limits, length filters and a live character counter for the chosen
 * mode. SubmitClickListener reads the shared fields through the static accessors and calls back
 * into postGroupInfo or postNickName. Either request shows a progress dialog; on response code 0
 * it posts MessageEvent(3) over EventBus and closes the screen.
 */
package com.sy.westudy.group.activity;

import org.greenrobot.eventbus.EventBus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.remote.GroupApi;
import app.util.ApiClient;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditGroupInfoActivity extends BaseActivity {


    /**
     * Holds the text being edited; set in init and read by the submit listener through
     * getEditText, so init must run before any submit tap.
     */
    public EditText editText;

    public String groupId;
    /**
     * Set from the intent in init and stays -1 when the "type" extra is absent, in which case no
     * mode-specific setup runs and the submit listener adds no content field.
     */
    public int editType;
    public long currentUserId;
    public TextView countText;
    public View countLayout;
    public View editLine;
    public TextView changeNameNotice;
    /**
     * Shared by both requests and replaced on each submit, so the callback dismisses the dialog of
     * the latest request.
     */
    public ProgressDialog dialog;


    /**
     * These static accessors and senders give SubmitClickListener, which only holds the activity
     * reference, a way to read the form state and start a request.
     */
    public static EditText getEditText(EditGroupInfoActivity activity) {
        return activity.editText;
    }

    public static String getGroupId(EditGroupInfoActivity activity) {
        return activity.groupId;
    }

    public static long getCurrentUserId(EditGroupInfoActivity activity) {
        return activity.currentUserId;
    }

    public static int getEditType(EditGroupInfoActivity activity) {
        return activity.editType;
    }

    public static void sendNickName(EditGroupInfoActivity activity, RequestBody body) {
        activity.postNickName(body);
    }

    public static void sendGroupInfo(EditGroupInfoActivity activity, RequestBody body) {
        activity.postGroupInfo(body);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_group_info;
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
        // Paints the status bar white with alpha 0, then switches to light mode so the dark status
        // icons stay visible on the white background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void init() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                EditGroupInfoActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        // Falls back to -1 when no id is stored; that value is still sent as the "userId" string
        // on submit.
        currentUserId = sharedPreferences.getLong("pOCXx_uid", -1);


        TextView tvRight = header.getTvRight();
        tvRight.setTextColor(getResources().getColor(R.color.base_title));
        // The submit listener keeps this activity and builds the request from its fields at tap
        // time, not at setup time.
        tvRight.setOnClickListener(new SubmitClickListener(EditGroupInfoActivity.this));


        editText = findViewById(R.id.edit);
        changeNameNotice = findViewById(R.id.change_name_notice);
        countLayout = findViewById(R.id.layout_count);
        countText = findViewById(R.id.count_text);
        editLine = findViewById(R.id.edit_line);

        Intent intent = getIntent();
        // The switch below keys off this value; a missing extra yields -1, which matches no case.
        editType = intent.getIntExtra("type", -1);
        groupId = intent.getStringExtra("groupId");
        String content = intent.getStringExtra("content");

        switch (editType) {
            case 1:
                editLine.setVisibility(View.VISIBLE);
                changeNameNotice.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                // Name mode: one line, a visible counter, and a 10-character cap that matches the
                // "/10" counter denominator.
                editText.setMaxLines(1);
                header.setHeaderTitle("编辑小组名称");
                editText.setHint("请输入小组名称");
                // LengthFilter truncates typed or pasted text beyond 10 characters, so the counter
                // never reads above 10/10.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        int length = text.length();
                        // Recomputed after every change, e.g. typing "Study" shows "5/10".
                        countText.setText(length + "/10");
                    }
                });
                // Set after the watcher is attached so the counter shows the starting length at
                // once; the filter also applies here, so starting text longer than 10 characters
                // is cut to 10.
                editText.setText(content);
                break;
            case 2:
                header.setHeaderTitle("编辑小组简介");
                editLine.setVisibility(View.GONE);
                changeNameNotice.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                // Description mode: multi-line with at least 4 lines, a 500-character cap and a
                // "/500" counter; no edit line is shown.
                editText.setMinLines(4);
                editText.setHint("群主很懒，什么都没有写哦！");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        int length = text.length();
                        countText.setText(length + "/500");
                    }
                });
                // As in name mode, setting the text last makes the counter reflect the existing
                // description right away.
                editText.setText(content);
                break;
            case 3:
                editLine.setVisibility(View.GONE);
                changeNameNotice.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                header.setHeaderTitle("编辑小组公告");
                // Notice mode uses the same 4-line, 500-character setup as description mode and
                // differs only in the title.
                editText.setMinLines(4);
                editText.setHint("群主很懒，什么都没有写哦！");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        int length = text.length();
                        countText.setText(length + "/500");
                    }
                });
                editText.setText(content);
                break;
            case 4:
                // Nickname mode shows the edit line and the notice text, hides the counter, and
                // adds no length filter or watcher, so input length is limited only by the
                // single-line setting.
                editLine.setVisibility(View.VISIBLE);
                changeNameNotice.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
                editText.setMaxLines(1);
                header.setHeaderTitle("编辑群昵称");
                editText.setHint("请输入昵称");
                editText.setText(content);
                break;
        }
    }


    /**
     * Sends modes 1 to 3; the body already holds groupId, userId and the one changed field built
     * by the submit listener.
     */
    public final void postGroupInfo(RequestBody body) {
        // The blocking progress dialog is kept in the field so that either callback can dismiss
        // it.
        dialog = ProgressDialog.show(EditGroupInfoActivity.this, "",
                "请稍候...");
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        groupApi.updateGroup(body).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> httpResponse) {
                dialog.dismiss();
                GroupInfoResponse groupInfoResponse = httpResponse.body();
                // A null body, as Retrofit returns for a non-success HTTP status, and a nonzero
                // code are both reported as failure, leaving the screen open so the user can
                // retry.
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                    Toast.makeText(EditGroupInfoActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                    // Event code 3 is posted on the default EventBus for any subscriber listening
                    // for it, before this screen closes.
                    MessageEvent messageEvent = new MessageEvent(3);
                    EventBus.getDefault().post(messageEvent);
                    EditGroupInfoActivity.this.finish();
                } else {
                    Toast.makeText(EditGroupInfoActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                // Covers network errors and response conversion errors; the dialog is closed and
                // the screen stays open.
                dialog.dismiss();
                Toast.makeText(EditGroupInfoActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as postGroupInfo but against updateGroupNickName, used only for mode 4.
     */
    public final void postNickName(RequestBody body) {
        dialog = ProgressDialog.show(EditGroupInfoActivity.this, "",
                "请稍候...");
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        groupApi.updateGroupNickName(body).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> httpResponse) {
                dialog.dismiss();
                GroupInfoResponse groupInfoResponse = httpResponse.body();
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                    Toast.makeText(EditGroupInfoActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                    MessageEvent messageEvent = new MessageEvent(3);
                    EventBus.getDefault().post(messageEvent);
                    EditGroupInfoActivity.this.finish();
                } else {
                    Toast.makeText(EditGroupInfoActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(EditGroupInfoActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
