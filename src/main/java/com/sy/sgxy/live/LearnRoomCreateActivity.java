/*
 * A form screen, marked deprecated, that creates a study room from a room name and an optional
 * study content. onCreate reads the owner id and avatar URL extras and finds the two inputs.
 * initViewsAndEvents wires the back header and the create button. The button checks the name,
 * builds a JSON body and hands it to sendRoomInfo. On success sendRoomInfo opens OpenViduActivity
 * as role 1 and finishes this screen; otherwise it shows a toast.
 */
package com.sy.sgxy.live;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.widgets.CustomBaseHeader;

import net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import api.FriendApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class LearnRoomCreateActivity extends BaseActivity {
    private static final String TAG = "LearnRoomCreateActivity";
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_room_create_opentok;
    }

    /**
     * Comes from the "id" extra, defaulting to 0, and is sent as ownerUserId.
     */
    private long id;
    private String avatarUrl;
    private EditText editRoomName;
    private EditText editLearnContent;

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader universityHeader = (CustomBaseHeader) findViewById(R.id.common_header);
        universityHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        findViewById(R.id.star_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.want_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomName = editRoomName.getText().toString();
                // An empty name stops here with a toast, before any request is made.
                if (TextUtils.isEmpty(roomName)) {
                    Toast.makeText(getApplicationContext(), "请输入房间名称！", Toast.LENGTH_LONG).show();
                    return;
                }

                String learnContent = editLearnContent.getText().toString();
                if (TextUtils.isEmpty(learnContent)) {
                    // The same default is applied again when the response arrives, so the two
                    // places must stay in step.
                    learnContent = "一起学习";
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ownerUserId", id);
                    jsonObject.put("roomAvatar", avatarUrl);
                    jsonObject.put("roomName", roomName);
                    // The publisher maximum goes out as the string "2", while onlyVipApply goes
                    // out as the number 1.
                    jsonObject.put("roomPublisherMax", "2");
                    jsonObject.put("studyContent", learnContent);
                    jsonObject.put("onlyVipApply", 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = jsonObject.toString();

                sendRoomInfo(RequestBody.create(
                        MediaType.f("application/json; charset=utf-8"),
                        json));
            }
        });
    }

    private void sendRoomInfo(RequestBody body) {
        ApiClient.getInstance().create(FriendApi.class)
                .createRoom(body)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse != null) {
                            // Code 0 with null data does nothing and leaves the screen open.
                            if (liveResponse.getCode() == 0) {
                                if (liveResponse.getData() != null) {
                                    Intent intent = new Intent(LearnRoomCreateActivity.this, OpenViduActivity.class);
                                    intent.putExtra("channel", liveResponse.getData().getChannelId());
                                    // The content is read again when the response arrives. Text
                                    // edited while the request was pending reaches the next screen
                                    // but was not what the server received.
                                    String learnContent = editLearnContent.getText().toString();
                                    intent.putExtra("studyContent", TextUtils.isEmpty(learnContent) ? "一起学习" : learnContent);
                                    intent.putExtra("C_Role", 1);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (liveResponse.getCode() == 19003) {
                                Toast.makeText(getApplicationContext(), "本月的连麦时长已经用尽，暂时无法创建房间。" +
                                        "请合理安排学习时间。" +
                                        "详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                            } else if (liveResponse.getCode() == 19001) {
                                Toast.makeText(getApplicationContext(), "非vip会员不能创建房间", Toast.LENGTH_LONG).show();
                            } else if (liveResponse.getCode() == 19000) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "id" gives 0. A missing "avatarUrl" gives null, and JSONObject.put with a null
        // value removes the key, so roomAvatar is left out of the body.
        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");
        // The views are looked up after super.onCreate, so the layout must already be in place
        // when it returns; the click handlers read them only when tapped.
        editRoomName = findViewById(R.id.roomName);
        editLearnContent = findViewById(R.id.learnContent);

    }

    @Override
    public void destroyViewAndThing() {

    }

}
