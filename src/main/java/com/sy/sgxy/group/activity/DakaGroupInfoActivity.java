/*
 * Shows one group's profile screen and lets the viewer edit it, share it, or leave it. The
 * "isBuilder" extra picks both the layout and the editing rights. init binds the socket service,
 * looks up the views, attaches the click listeners and starts refreshGroupInfo, which fills every
 * view from the server response. A MessageEvent tagged 3 triggers another refresh. The settings
 * button ends in disbandGroup or quitGroup, and each of them posts a MessageEvent and finishes on
 * success. The separate listener classes in this package reach this activity's state only through
 * the static accessors below.
 */
package com.sy.sgxy.group.activity;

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

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.group.bean.BaseStringResponse;
import com.sy.sgxy.group.bean.GroupInfo;
import com.sy.sgxy.group.bean.GroupInfoResponse;
import com.sy.sgxy.group.bean.GroupUser;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.sy.sgxy.widgets.dialog.NewDiaryShareBottomFuncDialog;

import e3.BottomDialogStyle;

import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;

import o1.CircleTransform;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p4.GroupApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.EventBus;

import x1.GlideOptions;

import y2.StatusBarUtil;

/**
 * 群组详情
 */
public class DakaGroupInfoActivity extends BaseActivity {

    public ImageView avatarView;
    public TextView nameView;
    public TextView typeView;
    public TextView descView;
    public TextView noticeView;
    public TextView nicknameView;
    public LinearLayout memberContainer;
    public TextView memberCountView;

    /**
     * Set only in getContentViewLayoutID. It selects the layout, decides whether the read-only
     * notice and description dialogs are attached, and is checked by the name, description and
     * notice editors and by the disband-or-quit choice.
     */
    public boolean isBuilder;

    /**
     * Read from the "groupId" extra. The info, disband and quit requests all carry it, and so does
     * every intent the listeners start.
     */
    public String groupId;
    /**
     * Falls back to -1 when the preference has no id, and is sent to the server as decimal text,
     * so a missing id goes out as "-1".
     */
    public long currentUserId;
    /**
     * Holds the dialog of the latest disband or quit request. Both callbacks of that request
     * dismiss it, so it is assigned before the request is enqueued.
     */
    public ProgressDialog progressDialog;

    /**
     * Stays null until serviceConnection reports the bound service, then holds that service's
     * socket. The share dialog gets whatever value this field has at the moment the add button is
     * tapped.
     */
    public LiveMessageSocket liveSocket;

    @Override
    public int getContentViewLayoutID() {
        // When the extra is absent, the flag stays false and the member layout is used.
        isBuilder = getIntent().getBooleanExtra("isBuilder", false);
        if (isBuilder) {
            return R.layout.activity_daka_group_info;
        } else {
            return R.layout.activity_daka_group_member_info;
        }
    }

    @Override
    public void initViewsAndEvents() {
        // The check keeps a second call from registering the same subscriber again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();
    }

    /**
     * Must run after the content view is set: it looks up views and at once starts the request
     * whose callback writes into them.
     */
    public final void init() {
        CustomBaseHeader baseHeader = findViewById(R.id.header);
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        groupId = getIntent().getStringExtra("groupId");
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        // Binding only starts here; the socket arrives later through serviceConnection.
        initSocketService();

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        typeView = findViewById(R.id.tv_type);
        descView = findViewById(R.id.tv_desc);
        noticeView = findViewById(R.id.tv_notice);
        nicknameView = findViewById(R.id.tv_nickname);
        memberContainer = findViewById(R.id.ll_member_list);
        memberCountView = findViewById(R.id.tv_member_count);

        // Only non-builders get the full-text dialogs. The edit rows below are wired for everyone,
        // but the name, description and notice editors return early unless isBuilder is true, so
        // for non-builders only the nickname row opens an editor.
        if (!isBuilder) {
            noticeView.setOnClickListener(this::showNoticeDialog);
            descView.setOnClickListener(this::showIntroDialog);
        }

        // Each listener keeps this activity and reads its state through the static accessors when
        // clicked.
        findViewById(R.id.fl_member).setOnClickListener(new MemberClickListener(this));
        findViewById(R.id.btn_settings).setOnClickListener(new SettingsClickListener(this));

        findViewById(R.id.rl_name).setOnClickListener(new NameEditClickListener(this));
        findViewById(R.id.rl_desc).setOnClickListener(new DescEditClickListener(this));
        findViewById(R.id.rl_notice).setOnClickListener(new NoticeEditClickListener(this));
        findViewById(R.id.rl_nickname).setOnClickListener(new NicknameEditClickListener(this));

        // Runs last, so every view field the callback writes to has already been assigned.
        refreshGroupInfo();
    }

    /*
     * 初始化活动服务
     */
    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. destroyViewAndThing unbinds
        // with this same connection object.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务连接的回调
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) iBinder;
            GlobalSocketService socketService = binder.getService();
            // Only the socket is kept; the service and binder references go out of scope here.
            liveSocket = socketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }
    };

    @Override
    public void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.title_bar_normal_color), 0);
        StatusBarUtil.setLightStatusBar(this);
    }

    private void showNoticeDialog(View view) {
        // Reads the text currently shown in noticeView rather than server data, so an empty notice
        // appears as the placeholder. Six newlines are appended after the text.
        BottomDialog.u1("群公告", noticeView.getText() + "\n\n\n\n\n\n")
                .p1(new BottomDialogStyle().setTextSize(14));
    }

    private void showIntroDialog(View view) {
        // Same as the notice dialog, but for the text currently in descView.
        BottomDialog.u1("群简介", descView.getText() + "\n\n\n\n\n\n")
                .p1(new BottomDialogStyle().setTextSize(14));
    }

    private void showShareDialog(GroupInfo groupInfo, View view) {
        NewDiaryShareBottomFuncDialog.Builder builder = new NewDiaryShareBottomFuncDialog.Builder();
        // Passes the builder's current style back into it before the group and socket are set.
        builder.setStyle(builder.getStyle());
        builder.setGroupInfo(groupInfo);
        builder.setLiveSocket(liveSocket);
        NewDiaryShareBottomFuncDialog dialog = new NewDiaryShareBottomFuncDialog(builder);
        dialog.show(this);
    }

    /**
     * These static accessors and call wrappers are what the listener classes use to read and drive
     * the activity. setLiveSocket also returns the socket it stored.
     */
    public static String getGroupId(DakaGroupInfoActivity activity) {
        return activity.groupId;
    }

    public static boolean isBuilderOf(DakaGroupInfoActivity activity) {
        return activity.isBuilder;
    }

    public static TextView getTypeView(DakaGroupInfoActivity activity) {
        return activity.typeView;
    }

    public static void callRenderMembers(DakaGroupInfoActivity activity, List list, GroupInfo groupInfo) {
        activity.renderMembers(list, groupInfo);
    }

    public static TextView getMemberCountView(DakaGroupInfoActivity activity) {
        return activity.memberCountView;
    }

    public static LiveMessageSocket setLiveSocket(DakaGroupInfoActivity activity, LiveMessageSocket liveSocket) {
        activity.liveSocket = liveSocket;
        return liveSocket;
    }

    public static void callDisband(DakaGroupInfoActivity activity) {
        activity.disbandGroup();
    }

    public static void callQuit(DakaGroupInfoActivity activity) {
        activity.quitGroup();
    }

    public static TextView getNameView(DakaGroupInfoActivity activity) {
        return activity.nameView;
    }

    public static TextView getDescView(DakaGroupInfoActivity activity) {
        return activity.descView;
    }

    public static TextView getNoticeView(DakaGroupInfoActivity activity) {
        return activity.noticeView;
    }

    public static TextView getNicknameView(DakaGroupInfoActivity activity) {
        return activity.nicknameView;
    }

    public static ProgressDialog getProgressDialog(DakaGroupInfoActivity activity) {
        return activity.progressDialog;
    }

    public static ImageView getAvatarView(DakaGroupInfoActivity activity) {
        return activity.avatarView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose source tag is 3 reload the group; every other tag is ignored here.
        int tag = event.getFromScreen();
        if (tag == 3) {
            refreshGroupInfo();
        }
    }

    /**
     * 渲染成员列表
     */
    public final void renderMembers(List<GroupUser> groupUserList, GroupInfo groupInfo) {
        int avatarSize = DensityUtil.dpToPx(this, 44f);

        // Cleared first so that each refresh replaces the previous avatars instead of appending to
        // them.
        memberContainer.removeAllViews();

        // 渲染群成员
        if (groupUserList != null && groupUserList.size() > 0) {
            for (int i = 0; i < groupUserList.size(); i++) {
                GroupUser user = groupUserList.get(i);
                View view = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                // Only member avatars get the 20dp right gap; the trailing button gets none.
                lp.rightMargin = DensityUtil.dpToPx(this, 20f);
                view.setLayoutParams(lp);
                Glide.with(this)
                        .load(user.getAvatarUrl())
                        .apply(GlideOptions.transform(new CircleTransform()))
                        .into((ImageView) view);
                memberContainer.addView(view);
            }
        }

        // 渲染末尾按钮，点击弹出分享弹窗
        View view = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        view.setLayoutParams(lp);
        ((ImageView) view).setImageResource(R.drawable.ic_group_add);
        memberContainer.addView(view);
        // The lambda captures this render's groupInfo, so a tap shares the data from the latest
        // successful refresh.
        view.setOnClickListener((view1 -> {
            showShareDialog(groupInfo, view1);
        }));
    }

    /**
     * The request is asynchronous. The callback later writes into the view fields, so those must
     * already be set when it arrives.
     */
    public final void refreshGroupInfo() {
        ApiClient.getRetrofit().create(GroupApi.class)
                .getGroupInfo(groupId, String.valueOf(currentUserId))
                .enqueue(new Callback<GroupInfoResponse>() {

                    @Override
                    public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                        // Drops the response if the activity was destroyed in the meantime, so no
                        // views are updated after teardown.
                        if (isDestroyed()) return;
                        GroupInfoResponse infoResponse = response.body();
                        // The only success path is a body with code 0 and non-null data. Anything
                        // else, including a null body from an HTTP error, falls through to the
                        // failure toast.
                        if (infoResponse != null && infoResponse.getCode() == 0) {
                            GroupInfo groupInfo = infoResponse.getData();
                            if (groupInfo != null) {
                                Glide.with(DakaGroupInfoActivity.this).load(groupInfo.getAvatarFile()).into(avatarView);
                                nameView.setText(groupInfo.getGroupName());
                                // Type 1 gets the discussion-group label and background. Every
                                // other value, including unknown ones, gets the check-in group
                                // label.
                                if (groupInfo.getType() == 1) {
                                    typeView.setText("讨论组");
                                    typeView.setBackgroundResource(R.drawable.shape_group_type_discuss);
                                } else {
                                    typeView.setText("打卡群");
                                    typeView.setBackgroundResource(R.drawable.shape_group_type_daka);
                                }

                                String desc = groupInfo.getGroupDesc();
                                // A null or empty description shows the placeholder text. The
                                // description and notice editors map that placeholder back to an
                                // empty string before sending it.
                                if (TextUtils.isEmpty(desc)) {
                                    descView.setText("暂无");
                                } else {
                                    descView.setText(desc);
                                }

                                String notice = groupInfo.getGroupNotice();
                                if (TextUtils.isEmpty(notice)) {
                                    noticeView.setText("暂无");
                                } else {
                                    noticeView.setText(notice);
                                }

                                List<GroupUser> groupUserList = groupInfo.getGroupUserVOList();
                                renderMembers(groupUserList, groupInfo);

                                // The count comes from the server's total field, not from the size
                                // of the rendered list. For example, a total of 12 shows as "12人".
                                memberCountView.setText(groupInfo.getGroupUserCount() + "人");
                                nicknameView.setText(groupInfo.getGroupNickName());
                                // Returning here is what skips the failure toast below.
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                        // A network error shows the same message as a rejected response and leaves
                        // the current views unchanged.
                        Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public final void disbandGroup() {
        // The dialog is shown before enqueueing so that both callbacks can dismiss it. The screen
        // finishes only on a code-0 response.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getRetrofit().create(GroupApi.class)
                .disband(groupId, String.valueOf(currentUserId))
                .enqueue(new Callback<BaseStringResponse>() {
                    @Override
                    public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                        progressDialog.dismiss();
                        BaseStringResponse baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "解散成功", Toast.LENGTH_LONG).show();
                            // Posted before finish, so subscribers receive the event with tag 2
                            // while this screen is still closing.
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

    public final void quitGroup() {
        // Follows the same flow as disbandGroup, against the quit endpoint, with its own success
        // and failure messages.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getRetrofit().create(GroupApi.class)
                .quit(groupId, String.valueOf(currentUserId))
                .enqueue(new Callback<BaseStringResponse>() {
                    @Override
                    public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                        progressDialog.dismiss();
                        BaseStringResponse baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 0) {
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

    @Override
    public void destroyViewAndThing() {
        // Releases the binding made in initSocketService and the EventBus registration made in
        // initViewsAndEvents.
        unbindService(serviceConnection);

        EventBus.getDefault().unregister(this);
    }
}
