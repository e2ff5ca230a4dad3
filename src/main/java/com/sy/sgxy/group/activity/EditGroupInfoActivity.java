/*
 * Lets the user edit one text property of a group, chosen by the integer "type" extra, and sends
 * the new value to the server. init reads the group id, the initial text and the type from the
 * launching Intent, then sets the header, input limits and live character counter for that type.
 * Tapping the header's right text runs SubmitClickListener, which builds a JSON body from the
 * input and calls updateNickName for type 4 or updateGroupInfo for every other type. Both update
 * methods show a progress dialog held in progressDialog, dismiss it in each Retrofit callback and
 * finish the activity on success.
 */
package com.sy.sgxy.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import api.GroupApi;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.group.bean.GroupInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.c;

import y2.a_2;

public class EditGroupInfoActivity extends BaseActivity {

    public EditText inputView;
    public ProgressDialog progressDialog;
    public TextView nickTipView;
    public View noticeView, nameLayout;
    public TextView countView;
    public String groupId;
    /**
     * Selects both the screen setup in init and the JSON key in SubmitClickListener; it is -1 when
     * the Intent has no "type" extra, which matches no case.
     */
    public int type;
    /**
     * Read once in init from shared preferences, -1 if the key is absent, and sent as a string in
     * every request body.
     */
    public long userId;

    public final void init() {
        CustomBaseHeader header = (CustomBaseHeader) findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        SharedPreferences secPref = SharedPreUtil.getInstance().getPreferences();
        userId = secPref.getLong("pOCXx_uid", -1);
        TextView tvRight = header.getTvRight();
        tvRight.setTextColor(getResources().getColor(R.color.common_blue_code));
        // The right header text acts as the submit button; the listener keeps a reference to this
        // activity and reads inputView, groupId, type and userId at click time.
        tvRight.setOnClickListener(new SubmitClickListener(EditGroupInfoActivity.this));
        inputView = (EditText) findViewById(R.id.input_view);
        nickTipView = (TextView) findViewById(R.id.nick_tip);
        noticeView = findViewById(R.id.notice_layout);
        countView = (TextView) findViewById(R.id.count_view);
        nameLayout = findViewById(R.id.name_layout);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        groupId = intent.getStringExtra("groupId");
        String content = intent.getStringExtra("content");
        // type: 1 group name, 2 description, 3 notice, 4 own nickname in the group
        switch (type) {
            case 1:
                nameLayout.setVisibility(View.VISIBLE);
                nickTipView.setVisibility(View.GONE);
                noticeView.setVisibility(View.VISIBLE);
                inputView.setMaxLines(1);
                header.setHeaderTitle("编辑小组名称");
                inputView.setHint("请输入小组名称");
                // Input is capped at 10 characters; the filter also applies to the setText call
                // below, so a longer initial name is cut to its first 10.
                InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                inputView.setFilters(filters);
                // The watcher is added before setText so the initial content also updates the
                // counter, e.g. content "abc" shows "3/10"; in the other order the counter would
                // not reflect the initial text until the first edit.
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        String ss = text.length() + "/10";
                        countView.setText(ss);
                    }
                });
                inputView.setText(content);
                break;
            case 2:
                header.setHeaderTitle("编辑小组简介");
                nameLayout.setVisibility(View.GONE);
                nickTipView.setVisibility(View.GONE);
                noticeView.setVisibility(View.VISIBLE);
                inputView.setMinLines(4);
                inputView.setHint("群主很懒，什么都没有写哦！");
                // Description here and notice in case 3 both allow 500 characters with the same
                // counter pattern, which reads "n/500".
                InputFilter[] filterss = {new InputFilter.LengthFilter(500)};
                inputView.setFilters(filterss);
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        String ss = text.length() + "/500";
                        countView.setText(ss);
                    }
                });
                inputView.setText(content);
                break;
            case 3:
                nameLayout.setVisibility(View.GONE);
                nickTipView.setVisibility(View.GONE);
                noticeView.setVisibility(View.VISIBLE);
                header.setHeaderTitle("编辑小组公告");
                inputView.setMinLines(4);
                inputView.setHint("群主很懒，什么都没有写哦！");
                InputFilter[] filterss2 = {new InputFilter.LengthFilter(500)};
                inputView.setFilters(filterss2);
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        String ss = text.length() + "/500";
                        countView.setText(ss);
                    }
                });
                inputView.setText(content);
                break;
            // The nickname case sets no length filter and no counter watcher and hides noticeView,
            // so countView is never updated for this type.
            case 4:
                nameLayout.setVisibility(View.VISIBLE);
                nickTipView.setVisibility(View.VISIBLE);
                noticeView.setVisibility(View.GONE);
                inputView.setMaxLines(1);
                header.setHeaderTitle("编辑群昵称");
                inputView.setHint("请输入昵称");
                inputView.setText(content);
                break;
            // Unknown types, including the -1 default, leave the views as the layout defines them;
            // submit then sends only groupId and userId to updateGroupInfo.
            default:
                break;

        }
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0
        );
        a_2.i(
                this
        );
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

    /**
     * Static nested class, so it reaches the activity only through the field set in its
     * constructor.
     */
    static class SubmitClickListener implements View.OnClickListener {
        final EditGroupInfoActivity activity;

        public SubmitClickListener(EditGroupInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            String content = activity.inputView.getText().toString();
            // TextUtils.isEmpty rejects only a zero-length string, so whitespace-only input is
            // still submitted.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(activity.getApplicationContext(), "请先输入内容", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("groupId", activity.groupId);
                jsonObject.put("userId", String.valueOf(activity.userId));
                // One content key is added per type; types 1 to 3 fall through to the shared
                // updateGroupInfo call after the try block.
                if (activity.type == 1) {
                    jsonObject.put("groupName", content);
                } else if (activity.type == 2) {
                    jsonObject.put("groupDesc", content);
                } else if (activity.type == 3) {
                    jsonObject.put("groupNotice", content);
                } else if (activity.type == 4) {
                    // the nickname goes to its own endpoint
                    jsonObject.put("groupNickName", content);
                    String json = jsonObject.toString();
                    RequestBody requestBody = RequestBody.create
                            (
                                    MediaType.f("application/json; charset=utf-8"), json);
                    activity.updateNickName(requestBody);
                    // Returning here keeps the nickname body from also reaching updateGroupInfo.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            RequestBody requestBody = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);
            activity.updateGroupInfo(requestBody);
        }
    }

    public final void updateGroupInfo(RequestBody requestBody) {
        // The dialog is stored in the field so the asynchronous callbacks can dismiss it; each new
        // call replaces the stored reference.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().create(GroupApi.class).updateGroupInfo
                (requestBody).enqueue(new Callback<GroupInfoResponse>() {

            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss();
                GroupInfoResponse body = response.body();
                // A non-2xx HTTP status gives a null body, so it lands in the failure branch just
                // like a non-zero code.
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext
                            (), "修改成功", Toast.LENGTH_LONG).show();
                    c.c().o(new MessageEvent(3));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext
                            (), "修改失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                // Network or conversion errors arrive here; the dialog is dismissed and the screen
                // stays open so the user can submit again.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext
                        (), "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as updateGroupInfo but against updateGroupNickName, with the same success check,
     * MessageEvent(3) and finish.
     */
    public final void updateNickName(RequestBody requestBody) {
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().create(GroupApi.class).updateGroupNickName
                (requestBody).enqueue(new Callback<GroupInfoResponse>() {

            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss();
                GroupInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                    c.c().o(new MessageEvent(3));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext
                            (), "修改失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
