/*
 * Shows one check-in group as two pages, group chat and check-in, under a collapsing header, with
 * a chat box that sends text over a socket taken from the bound GlobalSocketService.
 * initViewsAndEvents sets things up in a fixed order: it registers with EventBus, binds the
 * service, reads the intent and wires the views, builds the tabs, then builds the pager. Wiring
 * the views also starts the group-info request, and GroupInfoCallback later writes groupInfo,
 * isBuilder, the header name and the announcement back into the activity. The separate
 * click-listener classes read collapseState, isBuilder and groupId through the getters. The
 * start-live button leads through checkUserCreate and getLearnTimeState to either jump2CreateRoom
 * or a toast or dialog.
 */
package com.sy.westudy.group.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.fragment.DakaGroupMemdakaFragment;
import com.sy.westudy.group.fragment.DiscussGroupChatFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog;
import com.umeng.analytics.MobclickAgent;

import tabentity.SimpleTabEntity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.remote.GroupApi;
import app.remote.LiveRoomApi;
import app.remote.UserApi;

import com.kongzue.dialogx.util.TextInfo;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.KeyboardObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 打卡群群用户
 */
public class DakaGroupMemActivity extends BaseActivity {


    /**
     * tabLayout and pager are kept in step both ways. Selecting a tab moves the pager, and
     * selecting a page moves the tab.
     */
    public CommonTabLayout tabLayout;
    public ViewPager pager;

    /**
     * Index 0 is the chat page and index 1 is the check-in page. This must match the order of
     * fragments added in initPager, because getPageTitle indexes this array by pager position.
     */
    public String[] tabTitles = {"群聊", "打卡"};

    /**
     * Filled once in initPager, and served as-is by GroupPagerAdapter.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public String groupId;
    public String groupAvatarUrl;
    public String groupAvatarUrlBackup;
    /**
     * Stays null until serviceConnection receives the service, so every use checks it for null and
     * for being open.
     */
    public LiveMessageSocket liveMessageSocket;
    /**
     * Copied from the group info by GroupInfoCallback. SettingClickListener passes it on, so it
     * reads false until that response arrives.
     */
    public boolean isBuilder;
    public AppBarLayout appBar;
    /**
     * Null until the first offset callback runs. Every comparison uses !=, so null is treated as
     * "not this state".
     */
    public CollapseState collapseState;
    public TextView headerText;
    public GroupInfo groupInfo;
    /**
     * Read from preferences in initViewsAndListeners, and -1 when the key is absent. It is sent to
     * the group, VIP and learn-time APIs and put into outgoing chat messages.
     */
    public long userId;
    public EditText chatEdit;
    public LinearLayout chatLayout;
    public TextView startTextView;

    /**
     * Three bands of the app bar's scroll offset, set only by the offset listener in
     * initViewsAndListeners.
     */
    public enum CollapseState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE;

        /**
         * Returns a fresh array in declaration order on each call.
         */
        public static CollapseState[] allStates() {
            return new CollapseState[]{EXPANDED, COLLAPSED, INTERNEDIATE};
        }
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TextView getStartTextView() {
        return startTextView;
    }

    public TextView getHeaderText() {
        return headerText;
    }

    public boolean isBuilder() {
        return isBuilder;
    }

    public void setBuilder(boolean builder) {
        isBuilder = builder;
    }

    public String getGroupId() {
        return groupId;
    }

    public CollapseState getCollapseState() {
        return collapseState;
    }

    public AppBarLayout getAppBar() {
        return appBar;
    }

    /**
     * Entry point used by StartLiveClickListener to begin the room-creation checks.
     */
    public void callCheckUserCreate() {
        checkUserCreate();
    }

    /**
     * Asynchronous. groupInfo, the header text and the announcement keep their current values
     * until GroupInfoCallback handles the reply. The user id is sent as a string here, so -1
     * becomes "-1".
     */
    public final void loadGroupInfo() {
        ApiClient.getInstance()
                .create(GroupApi.class)
                .getGroupInfo(groupId, String.valueOf(userId))
                .enqueue(new GroupInfoCallback(this));

    }

    /**
     * Adds one icon-less tab per title. tabEntities is not cleared here, so a second call would
     * add the tabs twice.
     */
    public final void initTabLayout() {
        tabLayout = findViewById(R.id.tab_layout);
        for (String title : tabTitles
        ) {
            tabEntities.add(new SimpleTabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
    }

    /**
     * On connect, the binder is cast to GlobalSocketService.JWebSocketClientBinder to reach the
     * service and its socket. A disconnect is only logged, and liveMessageSocket keeps the last
     * reference it got.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DakaGroupMemActivity", "服务与活动成功绑定");
            GlobalSocketService globalSocketService = ((GlobalSocketService.JWebSocketClientBinder) iBinder).getService();
            liveMessageSocket = globalSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("DakaGroupMemActivity", "服务与活动绑定断开");
        }
    };

    /**
     * Must run before initTabLayout and initPager, because it reads groupId and finds chatLayout
     * and appBar, which those methods use. loadGroupInfo is called last, after the header and
     * announcement views it will fill have been found.
     */
    public final void initViewsAndListeners() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupAvatarUrl = intent.getStringExtra("groupAvatarUrl");
        groupAvatarUrlBackup = intent.getStringExtra("groupAvatarUrl");
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);
        ImageView back = findViewById(R.id.back);
        ImageView share = findViewById(R.id.share);
        ImageView setting = findViewById(R.id.setting);
        startTextView = findViewById(R.id.start_text_view);
        startTextView.setOnClickListener(this::onStartClick);
        chatEdit = findViewById(R.id.chat_edit);
        chatEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME send action is handled. Returning false leaves the editor's default
                // handling in place. Empty text is neither sent nor cleared. With no open socket a
                // toast is shown and the typed text is kept.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String editTextString = chatEdit.getEditableText().toString();
                    if (!TextUtils.isEmpty(editTextString)) {
                        if (liveMessageSocket == null || !liveMessageSocket.isOpen()) {
                            Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        sendMessage(editTextString);
                        chatEdit.setText("");
                    }
                }
                return false;
            }
        });
        chatLayout = findViewById(R.id.chat_layout);
        headerText = findViewById(R.id.header_text);
        headerText.setOnClickListener(new HeaderClickListener(this));
        appBar = findViewById(R.id.app_bar);
        // Collapses the header with animation when the soft keyboard appears. The offset listener
        // below then switches the icons to the collapsed look.
        new KeyboardObserver(this).setKeyboardListener(new KeyboardObserver.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing) {
                if (isShowing) {
                    appBar.setExpanded(false, true);
                }
            }
        });
        // Icons and header colour are changed only when the state changes, not on every offset
        // callback.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports offsets from 0 down to minus its total scroll range, so
                // this band matches only at 0. For example, with 20dp at 60px and a range of
                // 600px: offset 0 is EXPANDED, -540 to -600 is COLLAPSED, and -1 to -539 is
                // INTERNEDIATE.
                if (verticalOffset >= 0 && verticalOffset <= DensityUtil.dp2px(DakaGroupMemActivity.this, 20.0f)) {
                    if (collapseState != CollapseState.EXPANDED) {
                        collapseState = CollapseState.EXPANDED;
                        back.setImageResource(R.mipmap.back_white);
                        share.setImageResource(R.drawable.open_new_white);
                        headerText.setTextColor(Color.WHITE);
                        setting.setImageResource(R.mipmap.group_setting_white);
                    }
                } else if (Math.abs(verticalOffset) >=
                        appBarLayout.getTotalScrollRange() - DensityUtil.dp2px(DakaGroupMemActivity.this, 20.0f)) {
                    if (collapseState != CollapseState.COLLAPSED) {
                        back.setImageResource(R.mipmap.back_black);
                        share.setImageResource(R.drawable.open_new_black);
                        headerText.setTextColor(Color.BLACK);
                        setting.setImageResource(R.mipmap.group_setting_black);
                        collapseState = CollapseState.COLLAPSED;
                    }
                } else {
                    // Looks the same as EXPANDED (white icons). Only the stored state differs, and
                    // HeaderClickListener reads that state to decide whether to expand.
                    if (collapseState != CollapseState.INTERNEDIATE) {
                        if (collapseState == CollapseState.COLLAPSED) {
                        }
                        back.setImageResource(R.mipmap.back_white);
                        share.setImageResource(R.drawable.open_new_white);
                        setting.setImageResource(R.mipmap.group_setting_white);
                        headerText.setTextColor(Color.WHITE);
                        collapseState = CollapseState.INTERNEDIATE;
                    }
                }
            }
        });
        back.setOnClickListener(this::onBackClick);
        share.setOnClickListener(this::onShareClick);
        // The settings and start-live actions live in separate listener classes that hold this
        // activity.
        setting.setOnClickListener(new SettingClickListener(this));
        findViewById(R.id.start_live).setOnClickListener(new StartLiveClickListener(this));
        loadGroupInfo();
    }

    /**
     * Passes groupInfo and liveMessageSocket as they are at click time. Either can still be null
     * if the group load or the service bind has not finished.
     */
    private void onShareClick(View v) {
        NewDiaryShareBottomFuncDialog.ShareData shareData =
                new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getFirstType());
        shareData.setGroupInfo(groupInfo);
        shareData.setSocket(liveMessageSocket);
        NewDiaryShareBottomFuncDialog shareDialog =
                new NewDiaryShareBottomFuncDialog(shareData);
        shareDialog.show(this);
    }


    /**
     * Both fragments get the same groupId, which initViewsAndListeners must already have read.
     */
    public final void initPager() {
        fragments.add(DiscussGroupChatFragment.newInstance(groupId));
        fragments.add(DakaGroupMemdakaFragment.newInstance(groupId));
        GroupPagerAdapter adapter = new GroupPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.daka_group_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (position == 0) {
                    chatLayout.setVisibility(View.VISIBLE);
                    if (collapseState != CollapseState.COLLAPSED) {
                    }
                } else {
                    chatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager also fires onPageSelected above, which repeats the visibility
                // change and sets the same tab.
                pager.setCurrentItem(position);
                if (position == 0) {
                    chatLayout.setVisibility(View.VISIBLE);
                    if (collapseState != CollapseState.COLLAPSED) {
                    }
                } else {
                    chatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Builds a type-200 chat message. For example, user 42 typing "hi" in group g1 gives
     * connectType app, type 200, message hi, fromUserId 42, toId g1, and extras with the stored
     * avatar and name (empty strings if unset).
     */
    public void sendMessage(String editTextString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", 200);
            jsonObject.put("message", editTextString);
            jsonObject.put("fromUserId", userId);
            jsonObject.put("toId", groupId);
            JSONObject extra = new JSONObject();
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            extra.put("fromAvatar", preferences.getString("avatarUrl", ""));
            extra.put("fromName", preferences.getString("username", ""));
            jsonObject.put("extras", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sendMessage is public, so it does its own socket check. When the socket is null or
        // closed, the message is dropped without notice.
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(jsonObject.toString());
        }
    }


    /**
     * A non-static inner class, so it reads the activity's fragments and tabTitles directly. The
     * page count comes from fragments, while titles come from tabTitles.
     */
    public class GroupPagerAdapter extends FragmentPagerAdapter {

        public GroupPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onStartClick(View v) {
        // Shows whatever the announcement view holds: the layout's text before the group info
        // arrives, otherwise the notice or "暂无公告". The appended newlines add blank lines under the
        // message.
        BottomDialog.show("打卡群公告", startTextView.getText() + "\n\n\n\n\n\n").setMessageTextInfo(new TextInfo().setFontSize(14));
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_daka_group_mem;
    }

    @Override
    public void initViewsAndEvents() {

        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // The bind is started first. The socket arrives asynchronously through serviceConnection.
        initSocketService();
        initViewsAndListeners();
        initTabLayout();
        initPager();
        // A "jump" extra of 2 opens the check-in page with the chat box hidden. Any other value,
        // including a missing extra (0), opens chat and expands the header unless the state is
        // COLLAPSED; a null state counts as not collapsed.
        int jump = getIntent().getIntExtra("jump", 0);
        if (jump == 2) {
            tabLayout.setCurrentTab(1);
            pager.setCurrentItem(1);
            chatLayout.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            if (collapseState != CollapseState.COLLAPSED) {
                appBar.setExpanded(true, true);
            }
        }
    }

    /**
     * Undoes the service bind and the EventBus registration made in initViewsAndEvents.
     */
    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }


    /**
     * Delivered on the main thread. A MessageEvent whose source screen is 2 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 2) {
            finish();
        }
    }

    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * If the body or its data is null, nothing happens, and network failures are ignored. A VIP
     * user who may create a room goes on to the learn-time check; otherwise they get a toast that
     * the monthly mic time is used up. A non-VIP user who may create a room also goes on to the
     * learn-time check; otherwise they get the buy-VIP dialog.
     */
    public final void checkUserCreate() {
        ApiClient.getInstance().create(UserApi.class)
                .getVipGather(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse userVipGatherInfoResponse = response.body();
                if (userVipGatherInfoResponse == null) {
                    return;
                }
                UserVipGatherInfo userVipGatherInfo = userVipGatherInfoResponse.getData();
                if (userVipGatherInfo == null) {
                    return;
                }
                userVipGatherInfo.getFreeTimesUser();
                userVipGatherInfo.getLiveExperience();
                if (userVipGatherInfo.getVipUser() != null) {
                    if (userVipGatherInfo.isCreateRoom()) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(),
                                "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (userVipGatherInfo.isCreateRoom()) {
                        getLearnTimeState();
                    } else {
                        showCreateDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Learn status 1 opens room creation. Status 2, 12 or 13 toasts that timing is running, and 3
     * toasts that the user is already in a room. Any other status, or null data, does nothing. A
     * null body, a non-zero code or a network failure toasts a retry message.
     */
    public final void getLearnTimeState() {
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .getLearnTime(userId)
                .enqueue(new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                        LearnTimeResponse learnTimeResponse = response.body();
                        if (learnTimeResponse != null && learnTimeResponse.getCode() == 0) {
                            LearnTime learnTime = learnTimeResponse.getData();
                            if (learnTime != null) {
                                int learnStatus = learnTime.getLearnStatus();
                                if (learnStatus == 1) {
                                    jump2CreateRoom();
                                } else if (learnStatus == 2 || learnStatus == 12 || learnStatus == 13) {
                                    Toast.makeText(MainApplication.getInstance(),
                                            "你正在计时中，请先结束计时再发起连麦！",
                                            Toast.LENGTH_LONG).show();
                                } else if (learnStatus == 3) {
                                    Toast.makeText(MainApplication.getInstance(),
                                            "你正在连麦房间中！",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(MainApplication.getInstance(),
                                    "发起失败，请稍后重试！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnTimeResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(),
                                "发起失败，请稍后重试！",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * verified is passed as a boolean: stored value 1 gives true, and anything else, including the
     * default 0, gives false.
     */
    public final void jump2CreateRoom() {
        Intent intent = new Intent(this, CreateRoomActivityKt.class);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        int verified = preferences.getInt("verified", 0);
        intent.putExtra("avatarUrl", avatarUrl);
        intent.putExtra("id", userId);
        intent.putExtra("verified", verified == 1 ? true : false);
        startActivity(intent);
    }

    /**
     * Buying only logs the analytics event LIVE_VIP_B, and cancelling does nothing. The tag names
     * the dialog in the fragment manager.
     */
    public final void showCreateDialog() {
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");
        jumpToBuyVipDialog.setDescription("购买VIP会员即可创建房间，邀请伙伴上麦学习。");
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(DakaGroupMemActivity.this, "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        jumpToBuyVipDialog.show(getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

}
