/*
 * Screen for editing a live room's name and study content. On setup it reads the user id from
 * preferences and the room id from the launching intent, wires the back and save clicks, then
 * fetches the room to prefill both text fields. Saving checks that both fields are filled and
 * posts them as JSON. On success it returns the new name with RESULT_OK and finishes. Validation
 * errors and failed requests are shown as long toasts.
 */
package com.sy.sgxy.live;

import a9.MediaTypes;
import a9.RequestBody;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.live.bean.Data;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.utils.SharedPreUtil;

import n5.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import p4.FriendApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;

/**
 * 修改房间信息页面
 */
public class EditRoomActivity extends BaseActivity {

    private EditText editRoomName;
    private EditText editLearnContent;
    private SwitchCompat switchApply;

    private String avatarUrl;
    /**
     * -1 when the launching intent has no "channel" extra; sent as is both in the info query and
     * as the JSON "id".
     */
    private int roomId;
    /**
     * -1 when "pOCXx_uid" is missing from preferences.
     */
    private long userId;

    @Override
    public void initViewsAndEvents() {
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        roomId = getIntent().getIntExtra("channel", -1);
        editRoomName = findViewById(R.id.edit_room_name);
        editLearnContent = findViewById(R.id.edit_learn_content);
        findViewById(R.id.img_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.text_save).setOnClickListener(new SaveClickListener(this));
        // Runs after the fields are bound, because the response callback writes into them.
        getRoomInfo();
    }

    private void getRoomInfo() {
        ApiClient.getInstance().createService(FriendApi.class).getRoomInfo(roomId, userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        // A non-zero code is treated like a missing body: only a toast, and the
                        // fields keep their current text.
                        if (body == null || body.getCode() != 0) {
                            Toast.makeText(MainApplication.getInstance(),
                                    "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        } else {
                            Data data = body.getData();
                            // A successful response without data leaves the fields untouched and
                            // shows nothing.
                            if (data != null) {
                                editRoomName.setText(data.getRoomName());
                                editLearnContent.setText(data.getOwnerStudyContent());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(),
                                "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 修改房间信息
     */
    final void editRoomInfoRequest() {
        // The fields are checked in order, so only the first empty one gets a toast. Text made
        // only of spaces passes, because isEmpty checks the length alone.
        String roomName = editRoomName.getText().toString();
        if (TextUtils.isEmpty(roomName)) {
            Toast.makeText(MainApplication.getInstance(), "请输入房间名称！", Toast.LENGTH_LONG).show();
            return;
        }
        String learnContent = editLearnContent.getText().toString();
        if (TextUtils.isEmpty(learnContent)) {
            Toast.makeText(MainApplication.getInstance(), "请输入本次学习内容！", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject object = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever keys were
        // added.
        try {
            // With roomId 12, userId 345, name "Math" and content "Ch.3", the body is
            // {"id":12,"ownerUserId":345,"roomName":"Math","studyContent":"Ch.3"}.
            object.put("id", roomId);
            object.put("ownerUserId", userId);
            object.put("roomName", roomName);
            object.put("studyContent", learnContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr = object.toString();
        RequestBody requestBody = RequestBody.create(MediaTypes.parse("application/json; charset=utf-8"), paramStr);
        ApiClient.getInstance().createService(FriendApi.class).updateRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        // A missing body and a transport failure both show the same generic
                        // message.
                        if (body == null) {
                            Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                        } else {
                            if (body.getCode() == 0) {
                                Toast.makeText(MainApplication.getInstance(), "修改成功", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                // The caller gets the name through the "name" extra. It is read
                                // from the field again when the response arrives, not taken from
                                // the validated value.
                                intent.putExtra("name", editRoomName.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // A non-zero code shows the server's message as is.
                                Toast.makeText(MainApplication.getInstance(), body.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_room;
    }

    @Override
    public void setStatusBar() {
        // The light status-bar mode is set after the gray color, so the status-bar icons stay
        // readable on it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_f4_f4_f4), 0);
        StatusBarUtil.setLightMode(this);
    }

}
