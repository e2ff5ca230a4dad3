/*
 * Runs the screen for one discussion group: it reads the group id from the launching intent and
 * binds GlobalSocketService to get its shared LiveMessageSocket. It then builds the views, the tab
 * bar and a two-page ViewPager, and loads the group info over Retrofit. Chat text goes out over
 * that socket as JSON. The app bar offset is tracked in appBarState, and the header, back, share
 * and settings colours follow it. The order in initViewsAndEvents matters: initViews fills groupId
 * and initTabs sets tabLayout, and initFragments needs both. Header, settings and start-live taps
 * pass through AspectManager.aroundClick before their static onClickAdvice runs.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.fragment.DiscussGroupChatFragment;
import com.sy.westudy.group.fragment.DiscussGroupMemDiaryFragment;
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

import app.remote.GroupApi;
import app.remote.LiveRoomApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.KeyboardObserver;
import tabentity.SimpleTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialogx.util.TextInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import aspect.AspectManager;
import handler.HeaderClickHandler;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import handler.SettingClickHandler;
import handler.StartLiveClickHandler;

/**
 * Fields are public so the nested static click listeners can reach them through their activity
 * reference.
 */
@Deprecated
public class DiscussGroupMemActivity extends BaseActivity {

    /**
     * Shows the group notice, or a placeholder once loading finds none; tapping it opens the full
     * text in a bottom dialog.
     */
    public TextView startTextView;
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;

    public LinearLayout chatLayout;
    /**
     * Index 0 is the chat page and index 1 the member-diary page. This order must match the
     * fragments list, because getPageTitle, the jump extra and both listeners all use these
     * indexes.
     */
    public String[] tabTitles = new String[]{"群聊", "成员动态"};
    /**
     * Filled once in initFragments; ChatPagerAdapter reads its size and items directly, so adding
     * entries changes the page count.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public TextView headerTextView;
    public EditText chatEdit;
    public Button sendButton;

    /**
     * Comes from the intent extra and may be null if the caller left it out; it is passed to both
     * fragments, the group-info request and outgoing messages.
     */
    public String groupId;
    public String groupName;
    public String groupAvatarUrl;
    /**
     * Null until loadGroupInfo succeeds, so sharing before that hands a null group to the share
     * dialog.
     */
    public GroupInfo groupInfo;

    /**
     * Holds -1 when no id is stored in preferences; initViews fills it before any request or
     * message uses it.
     */
    public long userId;
    /**
     * Stays false until group info arrives, so the settings screen opened earlier gets false.
     */
    public boolean isBuilder;
    /**
     * Null until the service connects. The activity only borrows this socket from the service and
     * never closes it.
     */
    public LiveMessageSocket messageSocket;
    public AppBarLayout appBarLayout;


    /**
     * AppBar 当前的折叠状态
     */
    public AppBarState appBarState;


    private void onStartClick(View view) {
        // The trailing newlines pad the message so the bottom dialog shows extra blank space below
        // short notices.
        BottomDialog.show("小组公告",startTextView.getText()+"\n\n\n\n\n\n").setMessageTextInfo(new TextInfo().setFontSize(14));
    }
    /**
     * Empty input is ignored. When there is no open socket, a toast is shown and the typed text
     * is kept. Otherwise the field is cleared after the call.
     */
    private void onSendClick(View view){
        String chatContent = chatEdit.getEditableText().toString();
        if(!TextUtils.isEmpty(chatContent)) {
            if (messageSocket == null || !messageSocket.isOpen()) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Text is cleared only after the message is handed to sendMessage, so a refused send
            // keeps what the user typed.
            sendMessage(chatContent);
            chatEdit.setText("");
        }
    }
    private void onBackClick(View view){
        finish();
    }
    private void onShareClick(View view){
        // The share dialog gets the live socket as well as the group, so it can post into this
        // group chat.
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getFirstType());
        shareData.setGroupInfo(groupInfo);
        shareData.setSocket(messageSocket);
        NewDiaryShareBottomFuncDialog shareDialog = new NewDiaryShareBottomFuncDialog(shareData);
        shareDialog.show(DiscussGroupMemActivity.this);
    }


    /**
     * Set by the app bar offset listener and read by initViewsAndEvents and the header click
     * advice.
     */
    public enum AppBarState{
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE;

        /**
         * Builds a new array on every call, in declaration order, so callers may change it freely.
         */
        public static AppBarState[] allStates(){
            return new AppBarState[]{
                    EXPANDED,
                    COLLAPSED,
                    INTERNEDIATE
            };
        }
    }

    /**
     * The request is asynchronous, and Retrofit on Android delivers these callbacks on the main
     * thread, which lets them write views directly. Every failure path only shows a toast, and the
     * header and notice keep their layout text.
     */
    public final void loadGroupInfo() {
       ApiClient.getInstance().create(GroupApi.class).getGroupInfo(groupId,String.valueOf(userId))
               .enqueue(new Callback<GroupInfoResponse>() {
                   @Override
                   public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                       GroupInfoResponse body = response.body();
                       // A body whose code is non-zero counts as a failure, just like a missing
                       // body.
                       if(body==null || body.getCode() != 0){
                           Toast.makeText(getApplicationContext(), "获取群系信息失败", Toast.LENGTH_LONG).show();
                        return;
                       }
                       // groupInfo is set before the null check, so a null payload also clears any
                       // earlier value.
                       groupInfo = body.getData();
                       if(groupInfo == null){
                           Toast.makeText(getApplicationContext(), "获取群系信息失败", Toast.LENGTH_LONG).show();
                          return;
                       }
                       headerTextView.setText(groupInfo.getGroupName());
                       isBuilder = groupInfo.isCheckBuilder();
                       String groupNotice = groupInfo.getGroupNotice();
                       // An empty or null notice both show the placeholder text.
                       if(TextUtils.isEmpty(groupNotice)) {
                           startTextView.setText("暂无公告");
                       }else {
                           startTextView.setText(groupNotice);
                       }
                   }

                   @Override
                   public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                       Toast.makeText(getApplicationContext(), "获取群系信息失败", Toast.LENGTH_LONG).show();
                   }
               });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_discuss_group_mem;
    }

    @Override
    public void initViewsAndEvents() {
        // 注册EventBus
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // 先绑定
        initSocketService();
        // initViews must run before initFragments, which passes groupId into both fragments.
        initViews();
        // initTabs must run before initFragments, whose page listener calls tabLayout.
        initTabs();
        initFragments();

        // deal jump
        Intent intent = getIntent();
        // Only the value 2 opens the member-diary page with the chat bar hidden. Any other value,
        // including the default 0 when the extra is missing, shows the chat page with the input
        // bar.
        int jump = intent.getIntExtra("jump",0);
        if(jump == 2) {
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
            chatLayout.setVisibility(View.GONE);
        }else {
            chatLayout.setVisibility(View.VISIBLE);
            // appBarState is usually still null here, and null is not COLLAPSED, so the bar is
            // expanded with animation.
            if(appBarState != AppBarState.COLLAPSED ) {
                appBarLayout.setExpanded(true, true);
            }
        }
    }

    public final void initFragments() {
        // Added in the same order as tabTitles, so page 0 is chat and page 1 is member diary.
        fragments.add(DiscussGroupChatFragment.newInstance(groupId));
        fragments.add(DiscussGroupMemDiaryFragment.newInstance(groupId));

        viewPager = findViewById(R.id.discuss_group_pager);
        viewPager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager()));
        // Swipes reach this listener and tab taps reach the tab listener below. Each one moves the
        // other control and hides the chat input bar on any page except 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if(position ==0){
                    chatLayout.setVisibility(View.VISIBLE);
                    if(appBarState != AppBarState.COLLAPSED ) {
                    }
                }else {
                    chatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps the pager and chat bar in step when a tab is tapped; reselecting a tab does
        // nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                if(position ==0){
                    chatLayout.setVisibility(View.VISIBLE);
                    if(appBarState != AppBarState.COLLAPSED ) {
                    }
                }else {
                    chatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public final void initSocketService() {
        //绑定
        Intent bindIntent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; destroyViewAndThing undoes
        // this binding.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DiscussMemActivity", "服务与活动成功绑定");
            // The cast assumes the service's onBind returns this binder type; any other binder
            // throws ClassCastException.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService jWebSocketClientService = binder.getService();
            // The socket reference is read once at connect time, so a later change to the
            // service's field is not seen here.
            messageSocket = jWebSocketClientService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // messageSocket keeps its old value after a disconnect; the isOpen checks before
            // sending stop writes to a closed socket.
            Log.e("DiscussMemActivity", "服务与活动绑定断开");
        }
    };

    /**
     * Builds the payload and sends it only when the socket is open, otherwise it drops it
     * silently. Example: "hi" from user 42 to group "g1" gives
     * {"connectType":"app","type":200,"message":"hi","fromUserId":42,"toId":"g1","extras":{"fromAvatar":...,"fromName":...}}.
     */
    public void sendMessage(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType","app");
            jsonObject.put("type",200);
            jsonObject.put("message",message);
            jsonObject.put("fromUserId",userId);
            jsonObject.put("toId",groupId);
            JSONObject extra = new JSONObject();
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            // Missing preference values fall back to empty strings, so the message still goes out
            // without avatar or name.
            extra.put("fromAvatar",preferences.getString("avatarUrl",""));
            extra.put("fromName",preferences.getString("username",""));
            jsonObject.put("extras",extra);
        } catch (JSONException e) {
            // If a put fails, the keys already added are still sent below, because sending sits
            // outside the try block.
            e.printStackTrace();
        }
        if (messageSocket != null && messageSocket.isOpen()) {
            messageSocket.send(jsonObject.toString());

        }
    }

    /**
     * Works out whether the user may start a voice room. VIP with createRoom goes on to
     * getLearnTimeState; VIP without it gets a toast saying this month's time is used up. Non-VIP
     * with createRoom also goes on to getLearnTimeState, and non-VIP without it gets the buy-VIP
     * dialog. A null body, null data or a network failure does nothing.
     */
    public final void checkUserCreate(){
        ApiClient.getInstance().create(UserApi.class).getVipGather(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse body = response.body();
                if(body==null ){
                    return;
                }
                UserVipGatherInfo data = body.getData();
                if(data==null){
                    return;
                }
                boolean createRoom = data.isCreateRoom();
                data.getFreeTimesUser();
                data.getLiveExperience();
                // A non-null VIP record is what marks the user as VIP here.
                if(data.getVipUser()!=null){
                    if(createRoom){
                        getLearnTimeState();
                    }else {
                        Toast.makeText(MainApplication.getInstance(),"本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // 非VIP用户是否可以创建连麦房间
                    if(createRoom){
                        // 可以创建就获取连麦信息看能不能连
                        getLearnTimeState();
                    }else {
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
     * Backed by the activity's fragments and tabTitles, so both must have the same length or
     * getPageTitle can go out of bounds.
     */
    public class ChatPagerAdapter extends FragmentPagerAdapter {
        public ChatPagerAdapter(FragmentManager fm) {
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
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
    public final void initViews(){
        Intent intent = getIntent();
        // Any of these extras may be null if the caller left them out.
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        groupAvatarUrl = intent.getStringExtra("groupAvatarUrl");

        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // Defaults to -1 when nothing is stored, and that value then goes into every request and
        // message.
        userId = preferences.getLong("pOCXx_uid", -1L);
        ImageView backImageView = findViewById(R.id.back);
        ImageView shareImageView = findViewById(R.id.share);
        ImageView settingImageView = findViewById(R.id.setting);

        startTextView = findViewById(R.id.start_text_view);

        startTextView.setOnClickListener(this::onStartClick);

        chatEdit = findViewById(R.id.chat_edit);
        // Only the IME send action sends; returning false leaves the editor's default handling of
        // the action in place.
        chatEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    onSendClick(v);
                }
                return false;
            }
        });
        chatLayout = findViewById(R.id.chat_layout);
        headerTextView = findViewById(R.id.header_text);
        headerTextView.setOnClickListener(new HeaderClickListener(this));
        sendButton = findViewById(R.id.chat_send);
        sendButton.setOnClickListener(this::onSendClick);
        appBarLayout = findViewById(R.id.app_bar);
        // The app bar collapses when the keyboard shows, to make room for the input; hiding the
        // keyboard does not expand it again.
        new KeyboardObserver(this).setKeyboardListener(new KeyboardObserver.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean isShow) {
                if (isShow) {
                    //弹出键盘时 收起AppBar
                   appBarLayout.setExpanded(false,true);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports offsets from 0 down to minus the total scroll range, so
                // this branch matches only at 0. Example with a range of 600 px and a 20 dp
                // threshold of 60 px: offset 0 is EXPANDED, -540 to -600 is COLLAPSED, and -1 to
                // -539 is INTERNEDIATE.
                if(verticalOffset >= 0 && verticalOffset <= DensityUtil.dp2px(DiscussGroupMemActivity.this, 20.0F)){
                    // Resources are swapped only on a state change, because this listener fires on
                    // every scroll frame.
                    if(appBarState != AppBarState.EXPANDED ) {
                        appBarState = AppBarState.EXPANDED;
                        backImageView.setImageResource(R.mipmap.back_white);
                        shareImageView.setImageResource(R.drawable.open_new_white);
                        headerTextView.setTextColor(Color.WHITE);
                        settingImageView.setImageResource(R.mipmap.group_setting_white);
                        StatusBarUtil.setLightMode(DiscussGroupMemActivity.this);
                    }
                }else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()-DensityUtil.dp2px(DiscussGroupMemActivity.this, 20.0F)){
                    if(appBarState != AppBarState.COLLAPSED) {
                        appBarState = AppBarState.COLLAPSED;
                        backImageView.setImageResource(R.mipmap.back_black);
                        shareImageView.setImageResource(R.drawable.open_new_black);
                        headerTextView.setTextColor(Color.BLACK);
                        settingImageView.setImageResource(R.mipmap.group_setting_black);
                        StatusBarUtil.setDarkMode(DiscussGroupMemActivity.this);
                    }
                }else {
                    // Intermediate keeps white icons but leaves the status bar mode unchanged, so
                    // it keeps whatever the last full state set.
                    if(appBarState != AppBarState.INTERNEDIATE) {
                        if (AppBarState.COLLAPSED == appBarState) {
                        }
                        appBarState = AppBarState.INTERNEDIATE;
                        backImageView.setImageResource(R.mipmap.back_white);
                        shareImageView.setImageResource(R.drawable.open_new_white);
                        settingImageView.setImageResource(R.mipmap.group_setting_white);
                        headerTextView.setTextColor(Color.WHITE);
                    }
                }
            }
        });
        backImageView.setOnClickListener(this::onBackClick);
        shareImageView.setOnClickListener(this::onShareClick);
        settingImageView.setOnClickListener(new SettingClickListener(this));
        View startLiveView = findViewById(R.id.start_live);
        // Starting a live room goes through checkUserCreate via StartLiveClickListener.
        startLiveView.setOnClickListener(new StartLiveClickListener(this));

        // Called last, after the header and notice views exist, because its callback writes to
        // them.
        loadGroupInfo();
    }

    public final void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        for(String tabTitle:tabTitles) {
            // Each tab is text only; the two zero arguments are its icon resource slots.
            tabEntities.add(new SimpleTabEntity(tabTitle, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
    }


    /**
     * The room-creation screen gets the stored avatar URL, or an empty string, and the current
     * user id.
     */
    public final void jump2CreateRoom() {
        Intent intent = new Intent(this, CreateRoomActivityKt.class);
        SharedPreferences  preferences = SharedPreUtil.getInstance().getPreferences();
        intent.putExtra("avatarUrl", preferences.getString("avatarUrl",""));
        intent.putExtra("id",userId);
        startActivity(intent);
    }

    @Override
    public void destroyViewAndThing() {
        // 解除绑定
        unbindService(serviceConnection);
        // Unregistering here matches the registration in initViewsAndEvents and stops events
        // reaching a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events from screen 2 close this activity; all others are ignored.
        if (messageEvent.getFromScreen() == 2) {
            finish();
        }
    }

    /**
     * Checks the user's study state before creating a room. Status 1 opens room creation; 2, 12
     * and 13 mean a timer is running; 3 means the user is already in a room. Any other status, or
     * null data, does nothing, and a bad body or a network failure shows a retry toast.
     */
    public final void getLearnTimeState() {
        ApiClient.getInstance().create(LiveRoomApi.class).getLearnTime(userId).enqueue(new Callback<LearnTimeResponse>() {
            @Override
            public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                LearnTimeResponse body = response.body();
                if (body == null || body.getCode() != 0) {

                    Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                LearnTime data = body.getData();
                if (data == null) {
                    return;
                }
                int status = data.getLearnStatus();
                switch (status) {
                    case 1:
                        jump2CreateRoom();
                        break;
                    //正在计时中
                    case 2:
                    case 12:
                    case 13:
                        Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                        break;
                    //连麦状态
                    case 3:
                        Toast.makeText(MainApplication.getInstance(), "你正在连麦房间中！", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<LearnTimeResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void setStatusBar() {
        // Starts with a transparent, dark-mode status bar; the app bar offset listener switches
        // the mode after that.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * 显示创建连麦房间Dialog
     */
    public final void showCreateDialog() {
        // Tapping buy only records an analytics event, and cancel does nothing.
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");

        jumpToBuyVipDialog.setDescription("购买VIP会员即可创建房间，" + "邀请伙伴上麦学习。");

        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(DiscussGroupMemActivity.this, "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {
            }
        });
        jumpToBuyVipDialog.show(getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * onClick wraps each tap in an AspectJ join point and hands it to AspectManager.aroundClick
     * through HeaderClickHandler. The manager decides whether onClickAdvice, which does the real
     * work, runs at all.
     */
    public static class HeaderClickListener implements View.OnClickListener {

        public final DiscussGroupMemActivity activity;

        // 织入切面所用的切点静态信息
        public static JoinPoint.StaticPart staticPart = null;

        static {
            // Runs once when the class loads, so every click reuses the same static part.
            initJoinPoint();
        }

        public HeaderClickListener(DiscussGroupMemActivity activity){
            this.activity = activity;
        }

        /**
         * Builds the static join point that describes a public void onClick(View v) method; the
         * aspect reads it when deciding how to handle the click.
         */
        public static void initJoinPoint() {
            Factory factory = new Factory("DiscussGroupMemActivity.java", HeaderClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$2", "android.view.View", "v", "", "void"), 195);
        }

        // 点击事件的实际处理，由切面放行后执行
        public static final void onClickAdvice(final HeaderClickListener listener, final View v, final JoinPoint joinPoint) {
            // Tapping the header expands the app bar with animation unless it is already fully
            // expanded.
            if(listener.activity.appBarState != DiscussGroupMemActivity.AppBarState.EXPANDED ) {
                listener.activity.appBarLayout.setExpanded(true,true);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, joinPoint};
                // Any Throwable from the aspect chain, checked or not, is rethrown below without
                // wrapping.
                aspectManager.aroundClick(new HeaderClickHandler(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The unchecked cast to T lets a checked Throwable leave onClick, which cannot declare it;
         * the original exception reaches the caller unchanged.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Follows the same aspect path as HeaderClickListener, but its advice opens the group-info
     * screen.
     */
    public static class SettingClickListener implements View.OnClickListener {

        public final DiscussGroupMemActivity activity;

        // 织入切面所用的切点静态信息
        public static JoinPoint.StaticPart staticPart = null;

        static {
            initJoinPoint();
        }

        public SettingClickListener(DiscussGroupMemActivity activity){
            this.activity = activity;
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("DiscussGroupMemActivity.java", SettingClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$5", "android.view.View", "v", "", "void"), 303);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspectManager.aroundClick(new SettingClickHandler(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // 点击事件的实际处理，由切面放行后执行
        public static final void onClickAdvice(final SettingClickListener listener, final View v, final JoinPoint joinPoint) {
            // isBuilder is still false if group info has not arrived, and groupId may be null if
            // the launching intent had none.
            Intent intent = new Intent(listener.activity, DiscussGroupInfoActivity.class);
            intent.putExtra("isBuilder",listener.activity.isBuilder);
            intent.putExtra("groupId",listener.activity.groupId);
            listener.activity.startActivity(intent);
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Follows the same aspect path; its advice starts the room eligibility check in
     * checkUserCreate.
     */
    public static class StartLiveClickListener implements View.OnClickListener {
        public final DiscussGroupMemActivity activity;

        // 织入切面所用的切点静态信息
        public static JoinPoint.StaticPart staticPart = null;

        static {
            initJoinPoint();
        }

        public StartLiveClickListener(DiscussGroupMemActivity activity){
            this.activity = activity;
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("DiscussGroupMemActivity.java", StartLiveClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$6", "android.view.View", "v", "", "void"), 313);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspectManager.aroundClick(new StartLiveClickHandler(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // 点击事件的实际处理，由切面放行后执行
        public static final void onClickAdvice(final StartLiveClickListener listener, final View v, final JoinPoint joinPoint) {
            // The check is asynchronous and can end in a toast, the VIP dialog or the
            // room-creation screen.
            listener.activity.checkUserCreate();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
