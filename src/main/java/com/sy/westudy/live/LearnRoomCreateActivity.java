/*
 * Collects a room name and an optional study topic, and posts them as JSON to the room-creation
 * endpoint together with the owner id and avatar from the launching intent. On success it opens
 * OpenViduActivity as role 1 and closes itself. onCreate reads the "id" and "avatarUrl" extras and
 * binds both text fields, which the create button's handler reads at click time. Server codes
 * 19003, 19001 and 19000 each show their own toast; a null body or a network failure shows a
 * generic one.
 */
package com.sy.westudy.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.remote.LiveRoomApi;

import app.util.ApiClient;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建房间
 */
@Deprecated
public class LearnRoomCreateActivity extends BaseActivity {

    private static final String TAG = "LearnRoomCreateActivity";

    private String avatarUrl;
    private EditText editRoomName;
    private EditText editLearnContent;

    /**
     * Taken from the "id" extra, defaulting to 0 when absent, and sent as ownerUserId.
     */
    private long id;

    @Override public int getContentViewLayoutID() {
        return R.layout.activity_learn_room_create;
    }

    @Override public void initViewsAndEvents() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });


        findViewById(R.id.layout_add_photo).setOnClickListener(v -> {

        });

        // An empty room name stops here with a toast before any request is built. An empty study
        // content is replaced by the default text instead of being rejected.
        findViewById(R.id.btn_create).setOnClickListener(v -> {
            String roomName = editRoomName.getText().toString();
            if (TextUtils.isEmpty(roomName)) {
                Toast.makeText(getApplicationContext(), "请输入房间名称！", Toast.LENGTH_LONG).show();
                return;
            }

            String learnContentString = editLearnContent.getText().toString();
            if (TextUtils.isEmpty(learnContentString)) {
                learnContentString = "一起学习";
            }
            // roomPublisherMax is sent as the string "2", while onlyVipApply is sent as the number
            // 1. If a put throws, the trace is printed and the partly filled object is still sent.
            JSONObject object = new JSONObject();
            try {
                object.put("ownerUserId", id);
                object.put("roomAvatar", avatarUrl);
                object.put("roomName", roomName);
                object.put("roomPublisherMax", "2");
                object.put("studyContent", learnContentString);
                object.put("onlyVipApply", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonContent = object.toString();

            // Uses OkHttp's (MediaType, String) overload, so the body is the JSON text encoded as
            // UTF-8.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonContent);
            sendRoomInfo(body);

        });
    }

    private void sendRoomInfo(RequestBody requestBody) {
        ApiClient.getInstance().create(LiveRoomApi.class).createLiveRoom(requestBody).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {

                LiveResponse liveResponse = response.body();
                if (liveResponse != null) {
                    // Success needs both code 0 and non-null data. Code 0 with null data, or any
                    // code not listed below, leaves the user on this screen with no message.
                    if (liveResponse.getCode() == 0) {//添加直播间成功
                        if (liveResponse.getData() != null) {
                            Intent intent = new Intent(LearnRoomCreateActivity.this, OpenViduActivity.class);
                            intent.putExtra("channel", liveResponse.getData().getChannelId());
                            // The content is read from the field again when the response arrives,
                            // with the same default. An empty field therefore gives "一起学习" in both
                            // the request and this extra, but text edited during the request would
                            // differ from what was sent.
                            String learnContent = editLearnContent.getText().toString();
                            intent.putExtra("studyContent", TextUtils.isEmpty(learnContent) ? "一起学习" : learnContent);
                            intent.putExtra("C_Role", 1);
                            startActivity(intent);
                            // Finishing here means Back from the room does not return to the
                            // filled-in form.
                            finish();
                        }
                    } else if(liveResponse.getCode()==19003) {
                        Toast.makeText(getApplicationContext(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    } else if(liveResponse.getCode()==19001) {
                        Toast.makeText(getApplicationContext(), "非vip会员不能创建房间", Toast.LENGTH_LONG).show();
                    } else if(liveResponse.getCode()==19000) {
                        Toast.makeText(getApplicationContext(), "每天免费机会已用尽，购买VIP会员即可创建房间", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "创建房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "创建房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The fields are assigned after super.onCreate. The create handler reads editRoomName and
     * editLearnContent only when clicked, which happens after onCreate has returned.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");
        editRoomName = (EditText) findViewById(R.id.edit_room_name);
        editLearnContent = (EditText) findViewById(R.id.learn_content);

    }

    @Override public void destroyViewAndThing() {

    }
}
