/*
 * Shows a discussion group to a user who is not yet a member and lets them join it. init reads the
 * group id from the launching intent and the user id from shared preferences, wires the click
 * listeners, then starts two independent asynchronous requests whose callbacks fill the name,
 * description, first members and stay time. The join button's listener builds a JSON body and
 * calls back into joinGroup, which on success opens the member screen and closes this one. A
 * socket taken from the bound GlobalSocketService is handed to the share dialog; the service is
 * bound in initViewsAndEvents and unbound in destroyViewAndThing.
 */
package com.sy.sgxy.group.activity;

import a9.g0_2;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.GroupService;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.group.bean.GroupInfo;
import com.sy.sgxy.group.bean.GroupInfoResponse;
import com.sy.sgxy.group.bean.GroupStayTimeResponse;
import com.sy.sgxy.group.bean.GroupUser;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.DiscussGroupMemItemView;
import com.sy.sgxy.widgets.dialog.NewDiaryShareBottomFuncDialog;

import e3.j_2;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.c;

import util.ApiClient;
import util.DensityUtil;

import y2.a_2;

public class DiscussGroupGuestActivity extends BaseActivity {

    /**
     * Taken from the "groupId" intent extra and null when that extra is absent; it is sent with
     * every request and passed on to the member screens.
     */
    public String groupId;
    /**
     * Falls back to -1 when preferences hold no "pOCXx_uid" value; it is sent as a string both in
     * the info request and in the join body.
     */
    public long uid;
    /**
     * Stays null until the info request succeeds, and the share dialog receives whatever it holds
     * at the moment of the tap.
     */
    public GroupInfo groupInfo;

    public TextView titleView;
    public TextView descView;
    public LinearLayout memberContainer;
    public TextView memberCountView;
    public TextView stayTimeView;
    public TextView groupNameView;

    /**
     * Assigned only in onServiceConnected, so a share dialog opened before binding completes
     * receives null.
     */
    public LiveMessageSocket liveMessageSocket;
    //添加加载条
    public ProgressDialog dialog;

    /**
     * The same instance must be passed to bindService and unbindService for the unbind to match
     * the bind.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            // The cast relies on GlobalSocketService returning a JWebSocketClientBinder from its
            // binding.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) iBinder;
            GlobalSocketService globalSocketService = binder.getService();
            liveMessageSocket = globalSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }
    };

    /**
     * These static accessors let the listener classes in this package read the activity's state
     * and trigger a join.
     */
    public static String getGroupId(DiscussGroupGuestActivity activity) {
        return activity.groupId;
    }

    public static long getUserId(DiscussGroupGuestActivity activity) {
        return activity.uid;
    }

    public static void requestJoinGroup(DiscussGroupGuestActivity activity, g0_2 requestBody) {
        activity.joinGroup(requestBody);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_discuss_group_guest;
    }

    @Override
    public void destroyViewAndThing() {
        // Releases the binding made in initSocketService.
        unbindService(connection);
    }

    @Override
    public void initViewsAndEvents() {
        // Binding is asynchronous, so init runs and starts its requests without waiting for the
        // socket to arrive.
        initSocketService();
        init();
    }

    public final void init() {
        // The transparent status bar needs API 21; the light status bar flag used below needs API
        // 23, hence the separate check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        groupId = getIntent().getStringExtra("groupId");
        uid = SharedPreUtil.a().b().getLong("pOCXx_uid", -1L);

        titleView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.desc);
        memberContainer = findViewById(R.id.member_container);
        memberCountView = findViewById(R.id.create_user_time);
        stayTimeView = findViewById(R.id.time);
        groupNameView = findViewById(R.id.name);

        ImageView back = findViewById(R.id.iv_back);
        // The description is clickable because it may be cut off; the dialog shows it in full.
        descView.setOnClickListener(v -> showDescriptionDialog(v));

        a_2.p(this, null);
        a_2.h(this);

        back.setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.cl_show_member_list).setOnClickListener(new MemberListClickListener(this));
        findViewById(R.id.iv_share).setOnClickListener(v -> showShareDialog(v));
        findViewById(R.id.join_btn).setOnClickListener(new JoinClickListener(this));
        // Both requests run concurrently with no fixed completion order, which is safe because
        // each callback writes its own views.
        loadGroupInfo();
        loadStayTime();
    }

    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        this.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // setStatusBar is empty in this class, so the override adds no styling beyond what init
        // sets.
        setStatusBar();
    }

    //加载群信息
    public final void loadGroupInfo() {
        GroupService gs = ApiClient.getInstance().create(GroupService.class);
        gs.getGroupInfo(groupId, String.valueOf(uid)).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse infoResponse = response.body();
                // A non-null body with code 0 is the only success path; a null body, for example
                // from a non-2xx response, or any other code falls through to the failure toast.
                if (infoResponse != null && infoResponse.getCode() == 0) {
                    groupInfo = infoResponse.getData();
                    if (groupInfo != null) {
                        groupNameView.setText(groupInfo.getGroupName());
                        titleView.setText(groupInfo.getGroupName());
                        String desc = groupInfo.getGroupDesc();
                        // A null or empty description is shown as "暂无".
                        if (TextUtils.isEmpty(desc)) {
                            descView.setText("暂无");
                        } else {
                            descView.setText(desc);
                        }
                        List<GroupUser> userVOList = groupInfo.getGroupUserVOList();
                        addMemberViews(userVOList);
                        // The count comes from a server field rather than the list size, so the
                        // header can read, for example, 12 while only four avatars are added.
                        memberCountView.setText("成员(" + groupInfo.getGroupUserCount() + ")");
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

    //添加成员
    public final void addMemberViews(List<GroupUser> members) {
        // A null or empty list adds nothing. Views are only ever appended, never cleared, so a
        // second call would duplicate the members already shown.
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                // Only indices 0 to 3 get a view; with six members, four items are added.
                if (i < 4) {
                    GroupUser item = members.get(i);
                    DiscussGroupMemItemView memItemView = new DiscussGroupMemItemView(DiscussGroupGuestActivity.this);
                    memItemView.setAvatarUrl(item.getAvatarUrl());
                    memItemView.setName(item.getGroupNickName());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) memItemView.getLayoutParams();
                    // The 20dp right margin is converted to pixels for the current screen density.
                    lp.rightMargin = DensityUtil.dp2px(this, 20.0F);
                    memberContainer.addView(memItemView);
                }
            }
        }
    }

    public final void loadStayTime() {
        GroupService gs = ApiClient.getInstance().create(GroupService.class);
        gs.getGroupStayTime(groupId).enqueue(new Callback<GroupStayTimeResponse>() {
            @Override
            public void onResponse(Call<GroupStayTimeResponse> call, Response<GroupStayTimeResponse> response) {
                GroupStayTimeResponse timeResponse = response.body();
                if (timeResponse != null && timeResponse.getCode() == 0) {
                    // The float is shown with an "h" suffix, so 2.5 is displayed as "2.5h".
                    float stayTime = timeResponse.getData();
                    stayTimeView.setText(stayTime + "h");
                }
            }

            // A failure is ignored and leaves the layout's default text in place.
            @Override
            public void onFailure(Call<GroupStayTimeResponse> call, Throwable t) {
            }
        });
    }

    // 弹出描述对话框
    private void showDescriptionDialog(View v) {
        // Uses the text currently displayed, so before the info request returns it is the layout's
        // default text, and afterwards it may be "暂无".
        String notice = descView.getText() + "\n\n\n\n\n\n";
        BottomDialog.u1("小组简介", notice).p1(new j_2().j(14));
    }

    private void showShareDialog(View v) {
        NewDiaryShareBottomFuncDialog.Builder builder = new NewDiaryShareBottomFuncDialog.Builder();
        builder.setShareType(builder.getShareType());
        builder.setGroupInfo(groupInfo);
        builder.setLiveMessageSocket(liveMessageSocket);

        NewDiaryShareBottomFuncDialog shareDialog = new NewDiaryShareBottomFuncDialog(builder);
        shareDialog.show(this);
    }

    public final void joinGroup(g0_2 requestBody) {
        //加载条
        dialog = ProgressDialog.show(DiscussGroupGuestActivity.this, "", "请稍候...");
        GroupService gs = ApiClient.getInstance().create(GroupService.class);
        gs.joinGroup(requestBody).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                dialog.dismiss();
                GroupInfoResponse infoResponse = response.body();
                if (infoResponse != null) {
                    // On success it opens the member screen for the same group, posts
                    // MessageEvent(4) through c.c().o, and then closes this guest screen.
                    if (infoResponse.getCode() == 0) {
                        Intent intent = new Intent(DiscussGroupGuestActivity.this, GroupMemActivityKt.class);
                        intent.putExtra("groupId", groupId);
                        startActivity(intent);
                        c.c().o(new MessageEvent(4));
                        finish();
                        return;
                    } else if (infoResponse.getCode() == 100419) {
                        Toast.makeText(getApplicationContext(), "该群已满", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Reached when the body is null or the code is neither 0 nor 100419.
                Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setStatusBar() {
    }

    /**
     * Attached to the back icon; it only finishes the activity.
     */
    public static class CloseClickListener implements View.OnClickListener{

        private final DiscussGroupGuestActivity activity;

        public CloseClickListener(DiscussGroupGuestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
