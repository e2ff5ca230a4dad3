/*
 * Displays one group's profile and member avatars, fetched by loadGroupInfo from GroupApi with the
 * group id and the stored user id. It also hosts the actions on that group: editing fields,
 * viewing members, sharing, and dissolving or quitting. The boolean extra isBuilder is read in
 * getContentViewLayoutID to pick between two layouts, and is later read by init and by the sibling
 * click listeners, which reach this activity's fields through the static accessors. init binds
 * GlobalSocketService so the share dialog can be given its LiveMessageSocket, and
 * destroyViewAndThing releases that binding. A MessageEvent whose fromScreen is 3 makes the screen
 * reload the profile.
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

import e3.DialogStyle;

import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;

import o1.k_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p4.GroupApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import x1.h_2;

import y2.a_2;

public class DiscussGroupInfoActivity extends BaseActivity {

    public ImageView avatarView;
    public TextView groupNameView;
    public TextView typeLabelView;
    public TextView descView;
    public TextView noticeView;
    public TextView nicknameView;
    public LinearLayout memberContainer;
    public TextView memberCountView;
    /**
     * Taken from the "groupId" extra in init, sent with every GroupApi call here and forwarded to
     * the edit and member screens.
     */
    public String groupId;
    /**
     * Set from the "isBuilder" extra, false when absent; true selects the admin layout, makes the
     * bottom row dissolve instead of quit, and enables name, description and notice editing.
     */
    public boolean isBuilder;
    /**
     * Shared by dissolveGroup and quitGroup; each call replaces it with a new dialog, and its
     * callbacks dismiss it on both success and failure.
     */
    public ProgressDialog progressDialog;

    /**
     * Read from preferences under "pOCXx_uid", -1 when the key is missing, and sent to the API as
     * a decimal string such as "-1".
     */
    public long currentUserId;
    /**
     * Null until onServiceConnected runs, so a share dialog opened before the binding completes
     * receives null.
     */
    public LiveMessageSocket liveMessageSocket;

    // Accessors used by the click listeners
    public static String getGroupId(DiscussGroupInfoActivity activity) {
        return activity.groupId;
    }

    public static boolean isGroupBuilder(DiscussGroupInfoActivity activity) {
        return activity.isBuilder;
    }

    public static void callDissolveGroup(DiscussGroupInfoActivity activity) {
        activity.dissolveGroup();
    }

    public static void callQuitGroup(DiscussGroupInfoActivity activity) {
        activity.quitGroup();
    }

    public static TextView getGroupNameView(DiscussGroupInfoActivity activity) {
        return activity.groupNameView;
    }

    public static TextView getDescView(DiscussGroupInfoActivity activity) {
        return activity.descView;
    }

    public static TextView getNoticeView(DiscussGroupInfoActivity activity) {
        return activity.noticeView;
    }

    public static TextView getNicknameView(DiscussGroupInfoActivity activity) {
        return activity.nicknameView;
    }

    /**
     * Releases the binding made in initSocketService and passes this activity to u9.c.c().s.
     */
    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
        u9.c.c().s(this);
    }

    @Override
    public int getContentViewLayoutID() {
        // isBuilder is assigned here rather than in init; init's click setup and the listeners
        // read it, so they rely on this having run first. A missing extra gives false and the
        // member layout.
        isBuilder = getIntent().getBooleanExtra("isBuilder", false);
        return isBuilder ? R.layout.activity_discuss_group_info_admin : R.layout.activity_discuss_group_info;
    }

    public final void init() {

        // Only the left header button does anything: it closes the screen.
        CustomBaseHeader baseHeader = findViewById(R.id.base_header);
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

        // A missing key yields -1, and that value is still sent to the server as the user id.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        initSocketService();


        avatarView = (ImageView) findViewById(R.id.avatar);
        groupNameView = (TextView) findViewById(R.id.group_name);
        typeLabelView = (TextView) findViewById(R.id.type_label);
        descView = (TextView) findViewById(R.id.desc);
        noticeView = (TextView) findViewById(R.id.notice);
        nicknameView = (TextView) findViewById(R.id.nickname);
        memberContainer = findViewById(R.id.member_container);
        memberCountView = findViewById(R.id.member_count);

        // Builders get a layout with edit rows, so the tap-to-read dialogs for notice and
        // description are attached only for other members.
        if (!isBuilder) {
            noticeView.setOnClickListener(view -> showNoticeDialog(view));
            descView.setOnClickListener(view -> showDescDialog(view));
        }

        // Each listener keeps this activity and, on click, reads groupId, isBuilder or a view
        // through the static accessors above.
        findViewById(R.id.view_members).setOnClickListener(new ViewMembersClickListener(this));
        findViewById(R.id.dissolve_or_quit).setOnClickListener(new DissolveOrQuitClickListener(this));
        findViewById(R.id.edit_name).setOnClickListener(new EditNameClickListener(this));
        findViewById(R.id.edit_desc).setOnClickListener(new EditDescClickListener(this));
        findViewById(R.id.edit_notice).setOnClickListener(new EditNoticeClickListener(this));
        findViewById(R.id.edit_nickname).setOnClickListener(new EditNicknameClickListener(this));

        // First fetch; onMessageEvent repeats it, and each successful result overwrites every
        // displayed field.
        loadGroupInfo();


    }

    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the same connection field is
        // later passed to unbindService.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            // The cast holds only if the service hands back a JWebSocketClientBinder; the socket
            // reference is then copied so showShareDialog can pass it on.
            GlobalSocketService.JWebSocketClientBinder liveMessageSocketBinder = (GlobalSocketService.JWebSocketClientBinder)iBinder;
            GlobalSocketService mLiveMessageSocketService = liveMessageSocketBinder.getService();
            liveMessageSocket = mLiveMessageSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; liveMessageSocket keeps the last reference it was given.
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }
    };

    @Override
    public void initViewsAndEvents() {
        // q is called only when j reports false for this activity, so repeated calls here do not
        // pass it twice.
        if (!u9.c.c().j(this)) {
            u9.c.c().q(this);
        }

        init();

    }

    /**
     * Runs on the main thread, so it may touch views; events with any fromScreen other than 3 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 3) {
            loadGroupInfo();
        }
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.default_background), 0);
        a_2.i(this);
    }

    private void showDescDialog(View view){
        // Shows whatever the description view holds, including the placeholder 暂无 when the group
        // has none, followed by six newlines, at text size 14.
        BottomDialog bottomDialog = BottomDialog.u1("小组简介", descView.getText() + "\n\n\n\n\n\n");
        bottomDialog.p1(new DialogStyle().setTextSize(14));
    }

    private void showNoticeDialog(View view){
        BottomDialog bottomDialog = BottomDialog.u1("小组公告", noticeView.getText() + "\n\n\n\n\n\n");
        bottomDialog.p1(new DialogStyle().setTextSize(14));
    }

    /**
     * groupInfo is the object captured when renderMembers attached the add button, so it reflects
     * the last successful load.
     */
    private void showShareDialog(GroupInfo groupInfo,View view){
        NewDiaryShareBottomFuncDialog.Builder builder = new NewDiaryShareBottomFuncDialog.Builder();
        builder.setFunctions(builder.getDefaultFunctions());
        builder.setGroupInfo(groupInfo);
        builder.setLiveMessageSocket(liveMessageSocket);
        NewDiaryShareBottomFuncDialog newDiaryShareBottomFuncDialog = new NewDiaryShareBottomFuncDialog(builder);
        newDiaryShareBottomFuncDialog.show(this);
    }

    public final void dissolveGroup() {
        // The dialog is shown before the request and dismissed in both callbacks.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");

        ApiClient.getInstance().create(GroupApi.class).disbandGroup(groupId, String.valueOf(currentUserId)).enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();

                BaseStringResponse body = response.body();
                // Success needs a non-null body with code 0; a null body, as on an HTTP error, or
                // any other code shows the failure toast and keeps the screen open. Only on
                // success is a MessageEvent built with 2 passed to u9.c.c().o before finishing.
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "解散成功", Toast.LENGTH_LONG).show();
                    u9.c.c().o(new MessageEvent(2));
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

    /**
     * Same flow as dissolveGroup but calls exitGroup; non-builders reach it through
     * DissolveOrQuitClickListener.
     */
    public final void quitGroup() {
        progressDialog = ProgressDialog.show(this, "", "请稍候...");

        ApiClient.getInstance().create(GroupApi.class).exitGroup(groupId, String.valueOf(currentUserId)).enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();

                BaseStringResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_LONG).show();
                    u9.c.c().o(new MessageEvent(2));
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

    /**
     * Fills the views only when the body is non-null, its code is 0 and its data is non-null;
     * every other outcome, including a network failure, shows one failure toast and leaves the
     * views as they were.
     */
    public final void loadGroupInfo() {

        ApiClient.getInstance().create(GroupApi.class).getGroupInfo(groupId, String.valueOf(currentUserId)).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    GroupInfo groupInfo = body.getData();
                    if (groupInfo != null) {
                        Glide.with(DiscussGroupInfoActivity.this).load(groupInfo.getAvatarFile())
                                .into(avatarView);
                        groupNameView.setText(groupInfo.getGroupName());
                        // Type 1 shows the discussion-group label; any other value shows the
                        // check-in label and background.
                        if (groupInfo.getType() == 1) {
                            // 讨论组
                            typeLabelView.setText("讨论组");
                            typeLabelView.setBackgroundResource(R.drawable.discuss_group_label_bg);
                        } else {
                            // 打卡群
                            typeLabelView.setText("打卡群");
                            typeLabelView.setBackgroundResource(R.drawable.check_group_label_bg);
                        }
                        String groupDesc = groupInfo.getGroupDesc();
                        // An empty or null description shows 暂无; EditDescClickListener turns that
                        // placeholder back into an empty string before editing, and the notice
                        // below follows the same rule.
                        if (TextUtils.isEmpty(groupDesc)) {
                            descView.setText("暂无");
                        } else {
                            descView.setText(groupDesc);
                        }

                        String groupNotice = groupInfo.getGroupNotice();
                        if (TextUtils.isEmpty(groupNotice)) {
                            noticeView.setText("暂无");
                        } else {
                            noticeView.setText(groupNotice);
                        }
                        List<GroupUser> groupUserVOList = groupInfo.getGroupUserVOList();
                        renderMembers(groupUserVOList,groupInfo);
                        // Read from getGroupUserCount rather than counted from the list; for
                        // example 12 is shown as "12人".
                        memberCountView.setText(groupInfo.getGroupUserCount() + "人");
                        nicknameView.setText(groupInfo.getGroupNickName());
                        // Returning here skips the failure toast below.
                        return;
                    }
                }

                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the avatar row from scratch: removeAllViews runs first so repeated loads do not
     * stack avatars, then each member gets a 44dp square with a 20dp right margin, then the add
     * button is appended.
     */
    public final void renderMembers(List<GroupUser> members,GroupInfo groupInfo) {

        int size = DensityUtil.dp2px(this,44);

        memberContainer.removeAllViews();
        // A null or empty list skips the loop but the add button is still added, so the row always
        // ends with it; three members give four child views.
        if (members != null && members.size() > 0) {

            for (int i = 0; i < members.size(); i++) {
                GroupUser groupUser = members.get(i);
                ImageView imageView = new ImageView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                int rightMargin = DensityUtil.dp2px(this,20);
                layoutParams.rightMargin = rightMargin;
                imageView.setLayoutParams(layoutParams);

                Glide.with(this)
                        .load(groupUser.getAvatarUrl())
                        .apply(h_2.m0(new k_2()))
                        .into(imageView);
                memberContainer.addView(imageView);



            }
        }

        ImageView addImageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        addImageView.setLayoutParams(layoutParams);
        addImageView.setImageResource(R.drawable.group_member_add);
        memberContainer.addView(addImageView);
        // The listener captures this call's groupInfo, so each reload rebinds it to the latest
        // data.
        addImageView.setOnClickListener(view -> showShareDialog(groupInfo,view));

    }
}
