/*
 * Shows one group's profile, member avatars and group nickname, in an owner or member layout
 * chosen from the "isBuilder" intent extra. init reads the group and user ids, binds
 * GlobalSocketService, finds the views and attaches the separate click listener classes. It then
 * calls loadGroupInfo, which fetches the group and fills the views and the avatar row. The static
 * accessors let those listeners read fields and call exitGroup or dissolveGroup, each of which
 * posts a MessageEvent and closes the screen on success. A MessageEvent whose source value is 3
 * triggers a reload. The socket taken from the service connection is handed to the share dialog
 * that the add button opens.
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

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.kongzue.dialogx.util.TextInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class DiscussGroupInfoActivity extends BaseActivity {
    public ImageView groupBgImage;
    public TextView typeText;
    public TextView nameText;
    public LinearLayout memberLayout;

    public TextView memCountText;
    public TextView descText;
    public TextView noticeText;
    public TextView nickNameText;
    public ProgressDialog progressDialog;
    /**
     * Read from shared preferences in init, with -1 when no value is stored, and sent as a string
     * with every group request.
     */
    public long userId;

    /**
     * Taken from the launching intent's "groupId" extra. It is null if that extra is absent, and
     * it is passed unchanged to every request and edit screen.
     */
    public String groupId;
    /**
     * True when the screen is launched with "isBuilder". It picks the layout, and it decides
     * whether notice and description open read-only dialogs. It also decides whether the edit
     * listeners act and whether the exit button leaves the group or dissolves it.
     */
    public boolean builder;
    /**
     * Stays null until onServiceConnected stores the service's socket, and is passed as is to the
     * share dialog.
     */
    public LiveMessageSocket liveMessageSocket;

    // Static accessors to the activity's state
    public static String getGroupId(DiscussGroupInfoActivity activity) {
        return activity.groupId;
    }

    public static boolean isBuilder(DiscussGroupInfoActivity activity) {
        return activity.builder;
    }

    public static TextView getTypeText(DiscussGroupInfoActivity activity) {
        return activity.typeText;
    }

    public static void callRenderMembers(DiscussGroupInfoActivity activity, List<GroupUser> members, GroupInfo groupInfo) {
        activity.renderMembers(members, groupInfo);
    }

    public static TextView getMemCountText(DiscussGroupInfoActivity activity) {
        return activity.memCountText;
    }

    /**
     * Returns the socket it stores, so a caller can assign it and use it in one expression.
     */
    public static LiveMessageSocket setLiveMessageSocket(DiscussGroupInfoActivity activity, LiveMessageSocket socket) {
        activity.liveMessageSocket = socket;
        return socket;
    }

    public static void callDissolveGroup(DiscussGroupInfoActivity activity) {
        activity.dissolveGroup();
    }

    public static void callExitGroup(DiscussGroupInfoActivity activity) {
        activity.exitGroup();
    }

    public static TextView getNameText(DiscussGroupInfoActivity activity) {
        return activity.nameText;
    }

    public static TextView getDescText(DiscussGroupInfoActivity activity) {
        return activity.descText;
    }

    public static TextView getNoticeText(DiscussGroupInfoActivity activity) {
        return activity.noticeText;
    }

    public static TextView getNickNameText(DiscussGroupInfoActivity activity) {
        return activity.nickNameText;
    }

    public static ProgressDialog getProgressDialog(DiscussGroupInfoActivity activity) {
        return activity.progressDialog;
    }

    public static ImageView getGroupBgImage(DiscussGroupInfoActivity activity) {
        return activity.groupBgImage;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        Intent intent = getIntent();
        // builder is assigned only here. init and the listeners read it later, so they agree with
        // the chosen layout. Each layout must contain every view id that init calls methods on.
        builder = intent.getBooleanExtra("isBuilder", false);

        return builder ? R.layout.activity_discuss_info_builder : R.layout.activity_discuss_info_member;
    }

    @Override
    public void initViewsAndEvents() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    private void showNoticeDialog(View view) {
        // The text shown is whatever the notice view holds, including the "暂无" placeholder. The
        // trailing newlines pad the bottom sheet's message area.
        BottomDialog.show("小组公告", noticeText.getText() + "\n\n\n\n\n\n").setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    private void showDescDialog(View view) {
        // Same padding as the notice dialog; the text is read from the description view at tap
        // time.
        BottomDialog.show("小组简介", descText.getText() + "\n\n\n\n\n\n").setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    private void showShareDialog(GroupInfo groupInfo, View view) {
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getFirstType());
        shareData.setGroupInfo(groupInfo);
        // Passes whatever the service connection has stored, which is null if the service has not
        // bound yet.
        shareData.setSocket(liveMessageSocket);
        NewDiaryShareBottomFuncDialog shareDialog = new NewDiaryShareBottomFuncDialog(shareData);
        shareDialog.show(this);
    }

    @Override
    public void destroyViewAndThing() {
        // Undoes the bind made in init and the EventBus registration made in initViewsAndEvents.
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    public final void init() {
        CustomBaseHeader header = findViewById(R.id.header);
        // Only the left header button acts, and it closes the screen; the right one does nothing.
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        // Reads a long from shared preferences and defaults to -1 when the key is absent.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        // Binding is asynchronous, so liveMessageSocket stays unset until onServiceConnected runs.
        initSocketService();
        groupBgImage = findViewById(R.id.group_bg);
        nameText = findViewById(R.id.name);
        typeText = findViewById(R.id.type);
        descText = findViewById(R.id.des);
        noticeText = findViewById(R.id.notice);
        nickNameText = findViewById(R.id.nick_name);
        memberLayout = findViewById(R.id.layout_mem);
        memCountText = findViewById(R.id.mem_count);
        // Only members get the read-only dialogs. For owners, the change_des and change_notice
        // views open the editors instead.
        if (!builder) {
            noticeText.setOnClickListener(view -> showNoticeDialog(view));
            descText.setOnClickListener(view -> showDescDialog(view));
        }
        // Each listener keeps this activity and reads its fields through the static accessors at
        // click time, so it sees values written by later loads.
        findViewById(R.id.layout_check_mem).setOnClickListener(new CheckMembersClickListener(this));
        findViewById(R.id.exit).setOnClickListener(new ExitGroupClickListener(this));
        findViewById(R.id.change_group_name).setOnClickListener(new EditGroupNameClickListener(this));
        findViewById(R.id.change_des).setOnClickListener(new EditGroupDescClickListener(this));
        findViewById(R.id.change_notice).setOnClickListener(new EditGroupNoticeClickListener(this));
        findViewById(R.id.change_name).setOnClickListener(new EditNickNameClickListener(this));
        // The views must be found before this call, because the response callback writes into
        // them.
        loadGroupInfo();
    }

    public final void exitGroup() {
        // Stored in the field so that both callbacks can dismiss it.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        GroupApi api = ApiClient.getInstance().create(GroupApi.class);
        Call<BaseStringResponse> call = api.signOutGroup(groupId, String.valueOf(userId));
        call.enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();
                BaseStringResponse resp = response.body();
                // A null body or any code other than 0 shows the failure toast and keeps the
                // screen open. Success posts the event and then closes it.
                if (resp != null && resp.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(2));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    public final void loadGroupInfo() {
        GroupApi api = ApiClient.getInstance().create(GroupApi.class);
        Call<GroupInfoResponse> call = api.getGroupInfo(groupId, String.valueOf(userId));
        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse resp = response.body();
                // A non-zero code and a null data payload both end in the same failure toast, and
                // the views keep their previous text.
                if (resp != null && resp.getCode() == 0) {
                    GroupInfo groupInfo = resp.getData();
                    if (groupInfo != null) {
                        Glide.with(DiscussGroupInfoActivity.this).load(groupInfo.getAvatarFile()).into(groupBgImage);
                        nameText.setText(groupInfo.getGroupName());
                        // Type 1 gets the first label and background. Every other value, including
                        // 0, gets the second pair.
                        if (groupInfo.getType() == 1) {
                            typeText.setText("讨论组");
                            typeText.setBackgroundResource(R.drawable.live_room_owner_bg_shape);
                        } else {
                            typeText.setText("打卡群");
                            typeText.setBackgroundResource(R.drawable.daka_group_base_flag_bg);
                        }
                        String desc = groupInfo.getGroupDesc();
                        // A null or empty description shows the "暂无" placeholder. The description
                        // editor listener turns this back into an empty string.
                        if (TextUtils.isEmpty(desc)) {
                            descText.setText("暂无");
                        } else {
                            descText.setText(desc);
                        }
                        String notice = groupInfo.getGroupNotice();
                        // Same placeholder rule as the description, which
                        // EditGroupNoticeClickListener also strips.
                        if (TextUtils.isEmpty(notice)) {
                            noticeText.setText("暂无");
                        } else {
                            noticeText.setText(notice);
                        }
                        List<GroupUser> members = groupInfo.getGroupUserVOList();
                        renderMembers(members, groupInfo);
                        // The count comes from the server's count field, not members.size(), so it
                        // can differ from the number of avatars drawn.
                        memCountText.setText(groupInfo.getGroupUserCount() + "人");
                        nickNameText.setText(groupInfo.getGroupNickName());
                    } else {
                        Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void renderMembers(List<GroupUser> members, GroupInfo groupInfo) {
        int imageSize = DensityUtil.dpToPx(this, 44.0F);
        // The row is cleared first, so a reload after an event replaces the avatars instead of
        // appending more.
        memberLayout.removeAllViews();

        // A null or empty list draws no avatars, but the add button below is still appended.
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                GroupUser user = members.get(i);
                ImageView imageView = new ImageView(DiscussGroupInfoActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                // Each avatar gets a right gap; the add button gets no margin.
                params.rightMargin = DensityUtil.dpToPx(this, 20.0F);
                imageView.setLayoutParams(params);
                Glide.with(DiscussGroupInfoActivity.this).load(user.getAvatarUrl())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
                memberLayout.addView(imageView);
            }
        }
        //add button
        ImageView imageView = new ImageView(DiscussGroupInfoActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.mipmap.group_add_mem);
        memberLayout.addView(imageView);
        // The lambda captures the groupInfo from this render, so the share dialog uses the data
        // from the latest load.
        imageView.setOnClickListener(view -> showShareDialog(groupInfo, view));
    }

    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE creates the service if needed. destroyViewAndThing unbinds with this
        // same connection object.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One instance is shared by bindService and unbindService, as Android needs the same object
     * for both.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect only logs, so liveMessageSocket keeps its last value.
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            // The cast relies on GlobalSocketService returning a JWebSocketClientBinder; any other
            // binder type throws ClassCastException.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService socketService = binder.getService();
            liveMessageSocket = socketService.liveMessageSocket;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events whose source value is 3 reload the screen, which refreshes every field and
        // the avatar row.
        if (messageEvent.getFromScreen() == 3) {
            loadGroupInfo();
        }
    }

    public final void dissolveGroup() {
        // Follows the same flow as exitGroup but calls the dissolve endpoint.
        // ExitGroupClickListener reaches it only when builder is true.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        GroupApi api = ApiClient.getInstance().create(GroupApi.class);
        Call<BaseStringResponse> call = api.dissolveGroup(groupId, String.valueOf(userId));
        call.enqueue(new Callback<BaseStringResponse>() {

            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();
                BaseStringResponse resp = response.body();
                // Success code 0 posts the event and closes the screen. A null body, another code
                // or a network failure shows the failure toast.
                if (resp != null && resp.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "解散成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(2));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "解散失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "解散失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
