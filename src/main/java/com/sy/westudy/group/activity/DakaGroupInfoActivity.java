/*
 * Shows a group's profile screen: it loads the group through GroupApi.getGroupInfo and fills in
 * the name, type, description, notice, nickname and member avatars. It loads again on any EventBus
 * MessageEvent whose screen is 3. The builder flag, read from the launch intent, picks one of two
 * layouts and decides what the click listeners allow; those listeners reach this activity's state
 * through the static accessors. A bound GlobalSocketService supplies messageSocket for the share
 * dialog, and destroyViewAndThing undoes both the binding and the EventBus registration.
 */
package com.sy.westudy.group.activity;

import org.greenrobot.eventbus.EventBus;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.remote.GroupApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog;

import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.kongzue.dialogx.util.TextInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class DakaGroupInfoActivity extends BaseActivity {
    /**
     * Taken from the launch intent's groupId extra in init; it is null if the extra is missing,
     * and is sent as is to every GroupApi call.
     */
    public String groupId;
    public LinearLayout memberLayout;
    public TextView memCountText;
    /**
     * Read from preferences under pOCXx_uid with a default of -1, and sent to the API as its
     * decimal string, for example "-1" when nothing is stored.
     */
    public long userId;
    /**
     * Set from the isBuilder extra in getContentViewLayoutID, default false. It picks the layout
     * and decides whether the notice and description popups are attached. It also gates the name,
     * description and notice editors, and the choice of dissolve over quit.
     */
    public boolean builder;
    public ProgressDialog progressDialog;
    public ImageView groupBg;
    public TextView nameText;
    public TextView typeText;
    public TextView descText;
    public TextView noticeText;
    public TextView nickNameText;
    /**
     * Null until onServiceConnected runs; showShareDialog passes whatever value it holds at that
     * moment.
     */
    public LiveMessageSocket messageSocket;

    // 供点击监听类访问的静态方法
    public static String getGroupId(DakaGroupInfoActivity activity) {
        return activity.groupId;
    }

    public static boolean isBuilder(DakaGroupInfoActivity activity) {
        return activity.builder;
    }

    public static void callDissolve(DakaGroupInfoActivity activity) {
        activity.dissolveGroup();
    }

    public static void callQuit(DakaGroupInfoActivity activity) {
        activity.quitGroup();
    }

    public static TextView getNameText(DakaGroupInfoActivity activity) {
        return activity.nameText;
    }

    public static TextView getDescText(DakaGroupInfoActivity activity) {
        return activity.descText;
    }

    public static TextView getNoticeText(DakaGroupInfoActivity activity) {
        return activity.noticeText;
    }

    public static TextView getNickNameText(DakaGroupInfoActivity activity) {
        return activity.nickNameText;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
        // Undoes the bindService call in initSocketService and the registration in
        // initViewsAndEvents; unbindService throws IllegalArgumentException for a connection that
        // was never bound.
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewLayoutID() {
        // builder is assigned here, so the layout choice and every later read of builder agree; a
        // missing extra gives the member layout.
        builder = getIntent().getBooleanExtra("isBuilder", false);
        if (builder) {
            return R.layout.activity_daka_group_info_builder;
        }
        return R.layout.activity_daka_info_member;
    }

    @Override
    public void initViewsAndEvents() {
        // EventBus.register throws if this subscriber is already registered, so the check keeps a
        // repeated call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    public final void init() {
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
        groupId = getIntent().getStringExtra("groupId");

        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        initSocketService();
        groupBg = findViewById(R.id.group_bg);
        nameText = findViewById(R.id.name);
        typeText = findViewById(R.id.type);
        descText = findViewById(R.id.des);
        noticeText = findViewById(R.id.notice);
        nickNameText = findViewById(R.id.nick_name);
        memberLayout = findViewById(R.id.layout_mem);
        memCountText = findViewById(R.id.mem_count);
        // Only members get tap-to-read popups for the notice and description; the builder layout
        // attaches no listener to those texts here.
        if (!builder) {
            noticeText.setOnClickListener(view -> showNotice(view));
            descText.setOnClickListener(view -> showDescription(view));
        }
        // Each listener keeps this activity and reads its text views through the static accessors
        // at click time, so the findViewById calls above must come first.
        findViewById(R.id.layout_check_mem).setOnClickListener(new MemberListClickListener(this));
        findViewById(R.id.exit).setOnClickListener(new ExitClickListener(this));
        findViewById(R.id.change_group_name).setOnClickListener(new ChangeGroupNameClickListener(this));
        findViewById(R.id.change_des).setOnClickListener(new ChangeDescClickListener(this));
        findViewById(R.id.change_notice).setOnClickListener(new ChangeNoticeClickListener(this));
        findViewById(R.id.change_name).setOnClickListener(new ChangeNickNameClickListener(this));
        // Runs last, so the views it fills are already found.
        loadGroupInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events with any other getFromScreen() value are ignored here.
        if (messageEvent.getFromScreen() == 3) {
            loadGroupInfo();
        }
    }

    public final void initSocketService() {
        //绑定服务
        Intent service = new Intent(DakaGroupInfoActivity.this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the binding lasts
        // until destroyViewAndThing unbinds it.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            // The cast expects a JWebSocketClientBinder, and keeps the service's liveMessageSocket
            // reference.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService socketService = binder.getService();
            messageSocket = socketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // messageSocket keeps its last value after a disconnect; only a log line is written.
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }
    };

    private void showNotice(View view) {
        // Six line breaks are appended, so the bottom dialog shows blank space below the notice; a
        // notice of 暂无 is shown as is.
        String info = noticeText.getText() + "\n\n\n\n\n\n";
        BottomDialog.show("群公告", info)
                .setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    private void showDescription(View view) {
        String info = descText.getText() + "\n\n\n\n\n\n";
        BottomDialog.show("群简介", info)
                .setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    /**
     * Builds share data from the loaded groupInfo and the current messageSocket, with the share
     * mode set to the data's first type, and shows the dialog on this activity.
     */
    private void showShareDialog(GroupInfo groupInfo, View view) {
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getFirstType());
        shareData.setGroupInfo(groupInfo);
        shareData.setSocket(messageSocket);
        NewDiaryShareBottomFuncDialog funcDialog = new NewDiaryShareBottomFuncDialog(shareData);
        funcDialog.show(this);
    }

    public final void quitGroup() {
        // Retrofit delivers exactly one of the two callbacks, and each one dismisses this dialog.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().create(GroupApi.class).signOutGroup(groupId, String.valueOf(userId)).enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();
                BaseStringResponse baseResponse = response.body();
                // Success needs a body and code 0; Retrofit gives a null body for an HTTP error
                // status, so that case also shows the failure toast. On success, MessageEvent(2)
                // is posted before finish closes the screen.
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(2));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void dissolveGroup() {
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        // Same flow as quitGroup, but it calls dissolveGroup and shows the dissolve messages;
        // ExitClickListener chooses this path for the creator.
        ApiClient.getInstance().create(GroupApi.class).dissolveGroup(groupId, String.valueOf(userId)).enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "解散失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();
                BaseStringResponse baseResponse = response.body();
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "解散成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(2));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "解散失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void loadGroupInfo() {
        ApiClient.getInstance().create(GroupApi.class).getGroupInfo(groupId, String.valueOf(userId)).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                // A response can arrive after the activity is gone; returning here keeps
                // Glide.with, which throws for a destroyed activity, and the view updates from
                // running.
                if (isDestroyed()) return;
                GroupInfoResponse baseResponse = response.body();
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    GroupInfo groupInfo = baseResponse.getData();
                    if (groupInfo != null) {
                        Glide.with(DakaGroupInfoActivity.this).load(groupInfo.getAvatarFile()).into(groupBg);
                        nameText.setText(groupInfo.getGroupName());
                        // Type 1 is labelled 讨论组; every other value, 0 included, falls to 打卡群 with
                        // its own background.
                        if (groupInfo.getType() == 1) {
                            typeText.setText("讨论组");
                            typeText.setBackgroundResource(R.drawable.live_room_owner_bg_shape);
                        } else {
                            typeText.setText("打卡群");
                            typeText.setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        }
                        String des = groupInfo.getGroupDesc();
                        // A null or empty description shows 暂无, and ChangeDescClickListener maps
                        // that text back to an empty string; the notice below follows the same
                        // rule.
                        if (!TextUtils.isEmpty(des)) {
                            descText.setText(des);
                        } else {
                            descText.setText("暂无");
                        }
                        String notice = groupInfo.getGroupNotice();
                        if (!TextUtils.isEmpty(notice)) {
                            noticeText.setText(notice);
                        } else {
                            noticeText.setText("暂无");
                        }
                        List<GroupUser> infoList = groupInfo.getGroupUserVOList();
                        showMembers(infoList, groupInfo);
                        // For example, a count of 12 shows as 12人.
                        memCountText.setText(groupInfo.getGroupUserCount() + "人");
                        nickNameText.setText(groupInfo.getGroupNickName());
                    } else {
                        Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void showMembers(List<GroupUser> infoList, GroupInfo groupInfo) {
        int size = DensityUtil.dp2px(this, 44.0F);
        // Clearing first keeps repeated loads, such as the reload on screen 3, from stacking
        // duplicate avatars.
        memberLayout.removeAllViews();
        // A null or empty list skips straight to the add button, so the row always holds at least
        // that button.
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                GroupUser member = infoList.get(i);
                ImageView avatar = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Each avatar is 44dp square with a 20dp gap on its right; the add button gets no
                // margin.
                params.rightMargin = DensityUtil.dp2px(this, 20.0F);
                avatar.setLayoutParams(params);
                Glide.with(this).load(member.getAvatarUrl()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(avatar);
                memberLayout.addView(avatar);
            }
        }
        ImageView add = new ImageView(this);
        add.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        add.setImageResource(R.mipmap.group_add_mem);
        memberLayout.addView(add);
        // The lambda captures groupInfo from this load, so the share dialog uses the data shown
        // when the row was built.
        add.setOnClickListener(view -> showShareDialog(groupInfo, view));
    }


}
