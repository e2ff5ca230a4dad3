/*
 * Screen for creating a live study room, where the owner sets a name, description, mic count and
 * privacy over a cover image loaded from the launching intent. Creating a room requires identity
 * verification. If the intent did not mark the user verified, the create button refetches personal
 * info before continuing. A verified request posts the room as JSON, and on success the returned
 * channel id goes to RoomJoiner as broadcaster before this screen closes. Known server error codes
 * map to toasts, and any running countdown is cancelled on teardown.
 */
package com.sy.sgxy.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.activities.IdentityVerificationActivity;
import com.sy.sgxy.live.bean.Data;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.IdentityReminder;
import com.sy.sgxy.widgets.RightFuncEditText;

import common.ApiClient;
import common.DensityUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import api.FriendApi;
import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.StatusBarUtil;

@Deprecated
public class LiveRoomCreateActivity extends BaseActivity {

    private EditText editRoomName;
    private EditText editRoomDes;

    private RightFuncEditText userNameEditText;
    private RightFuncEditText phoneEditText;
    private RightFuncEditText verifyCodeEditText;

    private TextView phoneRightText;

    private CountDownTimer timer;
    private CheckBox privateRoomCheckBox;

    /**
     * These owner fields are filled from intent extras in initViewsAndEvents, and verified may
     * later be refreshed from the server.
     */
    private String avatarUrl;
    private long id;
    private boolean verified;
    private String name;
    private String phone;

    private View verifyForShangmaiLayout;

    /**
     * Package-visible so the mic-count click listener can read and update it. Its text is sent
     * unchanged as the room's mic limit.
     */
    TextView micNumText;
    private View mic_layout;

    /**
     * Fetches personal info, stores the returned leave value in shared preferences, refreshes
     * verified, then re-enters the create flow. If the body is null, the code is non-zero or the
     * call fails, the create flow is not resumed.
     */
    private void getVerifiedAndCreateRoomClick() {
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse personalInfoResponse = response.body();
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            PersonalInfo personalInfo = personalInfoResponse.getData();
                            int leave = personalInfo.getLeave();

                            SharedPreUtil.getInstance().getPreferences().edit()
                                    .putInt("leave",leave)
                                    .apply();

                            // The server reports verification as an int, and only 1 counts as
                            // verified.
                            verified = personalInfo.isVerified() == 1;
                            newcreateRoomClick();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * Unverified users get the identity prompt instead. Verified users must enter a non-empty room
     * name before the request is sent.
     */
    private void newcreateRoomClick() {
        if (!verified) {
            startIdentityActivity();
        } else {
            //创建房间
            String name = editRoomName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getApplicationContext(), "请输入房间名称！", Toast.LENGTH_LONG).show();
                return;
            } else {
                sendRoomInfo();
            }
        }
    }


    /**
     * Builds the create-room JSON from the form and posts it. privateRoom is sent as "1" or "0",
     * and roomDesc is added only when the description is non-empty.
     */
    private void sendRoomInfo() {
        String roomDes = editRoomDes.getText().toString();
        String roomName = editRoomName.getText().toString();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ownerUserId", id);          //用户id
            obj.put("roomAvatar", avatarUrl);    //房间封面（头像链接）
            obj.put("roomName", roomName);       //房间名
            obj.put("roomPublisherMax", micNumText.getText().toString());  //麦位数
            obj.put("privateRoom", privateRoomCheckBox.isChecked() ? "1" : "0");
            if (!TextUtils.isEmpty(roomDes)) {
                obj.put("roomDesc", roomDes);        //房间描述
            }
            obj.put("studyContent", "连麦学习"); //学习内容
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = obj.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);

        ApiClient.getInstance().create(FriendApi.class).createRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse != null) {

                            if (liveResponse.getCode() == 0) {
                                Data data = liveResponse.getData();
                                if (data != null) {
                                    Intent intent;
                                    if (privateRoomCheckBox.isChecked()) {
                                        intent = new Intent(LiveRoomCreateActivity.this, com.sy.sgxy.live.PrivateOpenViduActivity.class);
                                    } else {
                                        intent = new Intent(LiveRoomCreateActivity.this, OpenViduActivity.class);
                                    }
                                    // RoomJoiner opens the room as broadcaster using the returned
                                    // channel id, parsed as an int, so a non-numeric id makes
                                    // parseInt throw. Its error callback shows the message as a
                                    // toast and returns null.
                                    new RoomJoiner()
                                            .setContext(LiveRoomCreateActivity.this)
                                            .setRoomId(Integer.parseInt(data.getChannelId()))
                                            .setUserId(id)
                                            .setPrivateRoom(privateRoomCheckBox.isChecked())
                                            .setBroadcaster(true)
                                            .setOnError(message -> {
                                                Toast.makeText(LiveRoomCreateActivity.this, message, Toast.LENGTH_LONG).show();
                                                return null;
                                            })
                                            .startActivity();
                                    // Closes the create screen once the join has been started, so
                                    // going back does not return to this form.
                                    finish();
                                }
                            } else if (liveResponse.getCode() == 19003) {
                                Toast.makeText(getApplicationContext(), "本月的连麦时长已经用尽，暂时无法创建房间。" +
                                        "请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                                return;
                            } else if (liveResponse.getCode() == 19001) {
                                Toast.makeText(getApplicationContext(), "非vip会员不能创建房间", Toast.LENGTH_LONG).show();
                                return;
                            }else if (liveResponse.getCode() == 19000) {
                                Toast.makeText(getApplicationContext(), "每天免费机会已用尽，购买VIP会员即可创建房间", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            // A missing body, such as Retrofit returns for a non-success HTTP
                            // status, gets the generic retry toast.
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
     * Counts down 60 seconds in 1-second ticks, showing the remaining whole seconds and keeping
     * phoneRightText unclickable until onFinish turns it back into a resend control. For example,
     * a tick with 45300 ms left shows 45.
     */
    private void startCountDown() {

        timer = new CountDownTimer(60 * 1000, 1000L) {
            @Override
            public void onTick(long l) {
                phoneRightText.setTextColor(Color.parseColor("#9E9E9E"));
                phoneRightText.setText(String.format(getString(R.string.again_obtain), l / 1000));
                phoneRightText.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Clearing the field lets destroyViewAndThing skip cancelling a timer that has
                // already finished.
                if (timer != null) {
                    timer = null;
                }
                phoneRightText.setTextColor(Color.parseColor("#9FC77E"));
                phoneRightText.setText("重发");
                phoneRightText.setClickable(true);
            }
        }.start();
    }

    /**
     * Shows a non-dismissible prompt whose confirm action opens identity verification with the
     * owner's id, name and phone.
     */
    private void startIdentityActivity() {
        IdentityReminder dialog = new IdentityReminder();
        dialog.setDismissible(false);
        dialog.setOnConfirmListener(() -> {
            Intent intent = new Intent(LiveRoomCreateActivity.this, IdentityVerificationActivity.class);

            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);
            startActivity(intent);
        });
        dialog.show(getSupportFragmentManager(), "UpgradeDialog");
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_create_live_room;
    }

    @Override
    public void initViewsAndEvents() {

        // The back button finishes the activity, with the click routed through the click aspect.
        findViewById(R.id.btn_back).setOnClickListener(new LiveRoomCreateActivity$1(this));

        micNumText = findViewById(R.id.mic_num);
        mic_layout = findViewById(R.id.mic_layout);
        privateRoomCheckBox = findViewById(R.id.cbox_private_room);

        verifyForShangmaiLayout = findViewById(R.id.layout_verify_for_shangmai);

        userNameEditText = findViewById(R.id.edit_name_for_shangmai);
        phoneEditText = findViewById(R.id.edit_phone_for_shangmai);
        verifyCodeEditText = findViewById(R.id.edit_verify_code_for_shangmai);

        mic_layout.setOnClickListener(new LiveRoomCreateActivity$2(this));

        editRoomName = findViewById(R.id.edit_room_name);
        editRoomDes = findViewById(R.id.edit_room_description_optional);
        TextView btnCreate = findViewById(R.id.btn_create_room);

        // Verified users go straight to name validation and sending. Otherwise personal info is
        // fetched again, so a verification completed after launch is picked up.
        btnCreate.setOnClickListener(v -> {

            if (!verified) {
                getVerifiedAndCreateRoomClick();
                return;
            } else {
                //创建房间
                newcreateRoomClick();
            }
        });

        ImageView imgAvatar = findViewById(R.id.img_room_cover);

        Intent intent = getIntent();

        // The extras are read after the listeners are attached, but those listeners use the fields
        // only when clicked, which happens after this method returns. The id defaults to 0 when
        // the extra is absent.
        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");
        verified = intent.getBooleanExtra("verified", false);
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");

        // The cover is centre-cropped, then given 10 dp rounded corners converted to pixels for
        // this display.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(this, 10));
        RequestOptions options =
                new RequestOptions()
                        .transforms(new CenterCrop(), roundedCorners);
        Glide.with(this).load(avatarUrl).apply(options).into(imgAvatar);


        // verifyForShangmaiLayout and its three edit fields are never made visible anywhere in
        // this class.
        verifyForShangmaiLayout.setVisibility(View.GONE);

        // Unverified users see the identity prompt as soon as the screen opens, before filling in
        // the form.
        if (!verified) {
            startIdentityActivity();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
        // Cancels a running countdown so its callbacks stop updating phoneRightText after
        // teardown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
