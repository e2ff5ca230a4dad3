/*
 * Screen for creating a live study room as its owner and broadcaster. initViewsAndEvents reads the
 * owner id, avatar URL, verified flag, name and phone from the launching Intent, shows the avatar
 * with rounded corners, and offers the identity reminder at once if the user is unverified. The
 * create button refreshes the verified flag from the profile endpoint when needed, checks the room
 * name, then posts the room as JSON. A success response hands the new channel to RoomJoiner and
 * closes this screen, while known error codes become toasts. The only shared state is the fields
 * filled from the Intent and the optional countdown timer.
 */
package com.sy.westudy.live;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.activity.IdentityVerificationActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ChooseMicNumDialog;
import com.sy.westudy.widgets.IdentityReminder;
import com.sy.westudy.widgets.RightFuncEditText;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

/**
 * 旧版（已弃用）直播间创建页：包含身份认证引导、麦位选择、私密房开关等逻辑。
 */
@Deprecated
public class LiveRoomCreateActivity extends BaseActivity {
    private View mic_layout;
    TextView micNumText;
    private CheckBox privateRoomCheckBox;
    private EditText editRoomName;
    private EditText editRoomDes;
    private View verifyForShangmaiLayout;
    private RightFuncEditText userNameEditText;
    private RightFuncEditText phoneEditText;
    private RightFuncEditText verifyCodeEditText;
    private TextView phoneRightText;
    private String avatarUrl;
    /**
     * Starts from the Intent extra and is overwritten by the profile fetch, so a user who verified
     * elsewhere can create a room without reopening this screen.
     */
    private boolean verified;
    /**
     * Owner user id, defaulting to 0 when the extra is absent; it is sent as ownerUserId, passed
     * to RoomJoiner and forwarded to the verification screen.
     */
    private long id;
    private String name;
    private String phone;
    /**
     * Holds the running countdown, or null when none is active; onFinish clears it so a finished
     * timer is not cancelled again.
     */
    private CountDownTimer timer;

    @Override
    public void destroyViewAndThing() {
        // Cancels a pending countdown so its ticks stop touching views once the screen is torn
        // down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initViewsAndEvents() {


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        micNumText = findViewById(R.id.mic_num_text);
        mic_layout = findViewById(R.id.mic_layout);
        privateRoomCheckBox = findViewById(R.id.private_room_checkbox);
        verifyForShangmaiLayout = findViewById(R.id.layout_verify_for_shangmai);
        userNameEditText = findViewById(R.id.verify_name_edit);
        phoneEditText = findViewById(R.id.verify_phone_edit);
        verifyCodeEditText = findViewById(R.id.verify_code_edit);

        /**
         * 麦位选择
         */

        mic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseMicNumDialog dialog = new ChooseMicNumDialog(LiveRoomCreateActivity.this, R.style.NoDialogTitle);
                // Passes only the first character of the label as the current selection; an empty
                // label would make substring throw.
                dialog.setSelectedNum(micNumText.getText().toString().substring(0, 1));
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                Display display = getWindowManager().getDefaultDisplay();
                // Stretches the dialog to the full display width and anchors it to the bottom
                // edge, so it appears as a bottom sheet.
                params.width = display.getWidth();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setAttributes(params);

                dialog.setListener(new ChooseMicNumDialog.MicNumSelectListener() {
                    @Override
                    public void getSelectedItem(String num) {
                        // The chosen value replaces the label text, and sendRoomInfo later sends
                        // that label as the room's maximum mic count.
                        micNumText.setText(num);
                    }
                });
            }
        });


        editRoomName = findViewById(R.id.edit_room_name);
        editRoomDes = findViewById(R.id.room_des);


        /**
         * 创建房间
         */
        TextView btnCreateRoom = findViewById(R.id.btn_create);
        btnCreateRoom.setOnClickListener(view -> {
            // An unverified user triggers a server round trip first; a verified one goes straight
            // to validation and submission.
            if (!verified) {
                getVerifiedAndCreateRoomClick();
            } else {
                newcreateRoomClick();
            }
        });


        ImageView avatarImageView = (ImageView) findViewById(R.id.avatar);
        Intent intent = getIntent();

        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");
        // Defaults to false when the extra is missing, which makes the check below show the
        // identity reminder on open.
        verified = intent.getBooleanExtra("verified", false);
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(this, 10));
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), roundedCorners);
        Glide.with(LiveRoomCreateActivity.this)
                .load(avatarUrl)
                .apply(requestOptions)
                .into(avatarImageView);

        // The inline verification form is always hidden here; verification is offered only through
        // the reminder dialog.
        verifyForShangmaiLayout.setVisibility(View.GONE);

        if (!verified) {
            startIdentityActivity();
        }
    }

    @Override
    public void setStatusBar() {
        // White status bar in light mode, so dark icons stay visible against it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {

        return R.layout.activity_live_room_create;
    }


    /**
     * Fetches the user's own homepage profile. With code 0 it stores the "leave" value in shared
     * preferences, updates verified from isVerified() == 1, then re-enters newcreateRoomClick. A
     * null body, a non-zero code or a network failure ends silently, with no message and no room.
     */
    private void getVerifiedAndCreateRoomClick() {
        ApiClient.getInstance()
                .create(UserApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse personalInfoResponse = response.body();
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            PersonalInfo info = personalInfoResponse.getData();

                            int leave = info.getLeave();
                            SharedPreferences.Editor preferences = SharedPreUtil.getInstance().getPreferences().edit();
                            preferences.putInt("leave", leave).apply();

                            verified = info.isVerified() == 1;

                            newcreateRoomClick();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Verification gate: an unverified user sees the reminder again instead of creating a room.
     */
    private void newcreateRoomClick() {
        if (!verified) {
            startIdentityActivity();
        } else {
            String roomName = editRoomName.getText().toString();
            // isEmpty only rejects a zero-length name, so a name of only spaces still passes.
            if (TextUtils.isEmpty(roomName)) {
                Toast.makeText(getApplicationContext(), "请输入房间名称！", Toast.LENGTH_LONG).show();
                return;
            }

            sendRoomInfo();
        }
    }

    /**
     * Builds the create payload from the current field values. privateRoom is sent as the string
     * "1" or "0", roomDesc is left out when blank, and studyContent is fixed.
     */
    private void sendRoomInfo() {
        String roomDes = editRoomDes.getText().toString();
        String roomName = editRoomName.getText().toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ownerUserId", id); //房主ID
            jsonObject.put("roomAvatar", avatarUrl); //房间头像,使用房主的头像
            jsonObject.put("roomName", roomName);//房间名
            jsonObject.put("roomPublisherMax", micNumText.getText().toString());//房间最大麦位数目
            jsonObject.put("privateRoom", privateRoomCheckBox.isChecked() ? "1" : "0");//是否为私密房间
            if (!TextUtils.isEmpty(roomDes))
                jsonObject.put("roomDesc", roomDes);//房间描述
            jsonObject.put("studyContent", "连麦学习");//学习内容

        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whichever fields were
            // added before it.
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();
        // Posts the JSON text as the raw request body with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiClient.getInstance().create(LiveRoomApi.class).createLiveRoom(requestBody).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // A null body, as from a non-2xx reply, falls to the generic failure toast below.
                LiveResponse liveResponse = response.body();
                if (liveResponse != null) {
                    // Code 0 is success. 19003 means the month's mic time is used up, 19001 means
                    // the user is not a VIP member, and 19000 means the day's free chances are
                    // gone. Any other code, or success with null data, shows nothing.
                    if (liveResponse.getCode() == 0) {
                        Data data = liveResponse.getData();
                        if (data != null) {
                            Intent intent;

                            if (privateRoomCheckBox.isChecked()) {
                                intent = new Intent(LiveRoomCreateActivity.this, PrivateOpenViduActivity.class);
                            } else {
                                intent = new Intent(LiveRoomCreateActivity.this, OpenViduActivity.class);
                            }

                            // channelId must be a decimal integer string or parseInt throws. The
                            // private flag is read from the checkbox again at response time, so
                            // toggling it during the request changes where the user lands.
                            new RoomJoiner().setContext(LiveRoomCreateActivity.this)
                                    .setRoomId(Integer.parseInt(data.getChannelId()))
                                    .setUserId(id)
                                    .setPrivateRoom(privateRoomCheckBox.isChecked())
                                    .setBroadcaster(true)
                                    .setOnError(s -> {
                                        // Any join error is shown as a long toast built from the
                                        // message RoomJoiner passes in.
                                        Toast.makeText(LiveRoomCreateActivity.this, s, Toast.LENGTH_LONG).show();
                                        return null;
                                    })
                                    .startActivity();
                            // Closes the creation screen right after the join is started, so back
                            // does not return to a form that has already been submitted.
                            finish();

                        }
                    } else if (liveResponse.getCode() == 19003) {
                        Toast.makeText(getApplicationContext(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();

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

    private void startCountDown() {
        // Runs 60 seconds with a tick every second; each tick shows whole seconds left, so 59500
        // ms remaining displays as 59. The label cannot be clicked until onFinish turns it green
        // again with resend text.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                phoneRightText.setTextColor(Color.parseColor("#9E9E9E"));
                phoneRightText.setText(String.format(getString(R.string.login_count_down), millisUntilFinished / 1000));
                phoneRightText.setClickable(false);

            }

            @Override
            public void onFinish() {
                if (timer != null) {
                    // Clearing the field marks that no countdown is running, so
                    // destroyViewAndThing skips cancelling it.
                    timer = null;
                }
                phoneRightText.setTextColor(Color.parseColor("#9FC77E"));
                phoneRightText.setText("重发");
                phoneRightText.setClickable(true);

            }

        }.start();
    }

    private void startIdentityActivity(){
        IdentityReminder identityReminder = new IdentityReminder();
        // Non-mandatory, so the user can dismiss the reminder and stay on this screen.
        identityReminder.setMandatory(false);
        identityReminder.setUpgradeListener(() -> {
            // Forwards id, name and phone so the verification screen starts with the caller's
            // details.
            Intent intent = new Intent(this,IdentityVerificationActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("name",name);
            intent.putExtra("phone",phone);
            startActivity(intent);
        });
        identityReminder.show(getSupportFragmentManager(),"UpgradeDialog");
    }
}
