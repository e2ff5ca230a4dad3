/*
 * Hosts the app's main screen, where a bottom navigation bar drives a ViewPager2 whose pages come
 * from the fragments list; the statistics page is present only when the showStudyCircle preference
 * is set. initViewsAndEvents runs the startup sequence: services, profile request, views, splash
 * overlay, message receiver, version check, notification prompt and a delayed push registration.
 * destroyViewAndThing undoes the registrations. Every delayed step is posted on mainHandler, so
 * clearing it on destroy drops any pending work. Launch extras are read in onStart and dispatched
 * shortly after, either to room joining or to notification routing. EventBus events, network
 * changes and the invite-sharing paths (link, image, Weibo and clipboard) are handled here as
 * well.
 */
package com.sy.sgxy;

import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.transition.platform.MaterialSharedAxis;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.activities.LoginSelectionPage;
import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.fragments.HomeFragment;
import com.sy.sgxy.fragments.MessageFragmentKotlin;
import com.sy.sgxy.fragments.NewMyFragment;
import com.sy.sgxy.group.activity.GroupMemActivityKt;
import com.sy.sgxy.learntime.LearnStatisticsFragment;
import com.sy.sgxy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.sgxy.learntime.bean.LearnContentBean;
import com.sy.sgxy.learntime.bean.LearnContentListResponse;
import com.sy.sgxy.live.RoomJoiner;
import com.sy.sgxy.live.bean.notificationExtrasMessage;
import com.sy.sgxy.live.service.FloatLiveService;
import com.sy.sgxy.live.service.GlobalCheckService;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.live.service.MessageManagerService;
import com.sy.sgxy.networklib.NetWorkMonitor;
import com.sy.sgxy.user.activity.MemberEventPageActivity;
import com.sy.sgxy.user.activity.UserRegistrationInfoActivity;
import com.sy.sgxy.user.bean.AdIsShowData;
import com.sy.sgxy.user.bean.AdStateBean;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.user.bean.TipData;
import com.sy.sgxy.user.bean.VersionData;
import com.sy.sgxy.user.fragment.SplashAdFragment;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.InviteCodeShareDialog;
import com.sy.sgxy.widgets.UpgradeDialog;
import com.sy.sgxy.widgets.YoungModeDialog;
import com.sy.sgxy.widgets.navigation.BottomNavigationBar;
import com.sy.sgxy.widgets.navigation.BottomTabConfig;
import com.sy.sgxy.widgets.navigation.NavigationItem;

import d6.ShareError;
import d6.ShareListener;
import d6.ShareResultHandler;

import g7.Unit;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import n4.StatusTintCallback;

import n5.ApiClient;
import n5.AppConfigApi;
import n5.ImageSaver;
import n5.LoginChecker;
import n5.ServiceChecker;
import n5.ShareHelper;
import n5.WeiboShareHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p4.LearnApiService;
import p4.UserApi;

import q2.NotificationMessageConverter;

import j5.NetType;
import j5.NetWorkManager;

import r5.RtcEngineHolder;
import r5.RtcRoomEngine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.EventBus;

import y2.StatusBarHelper;

/**
 * 应用程序主界面，为Tab+ViewPager结构
 * 包含自习室、数据统计（可选）、消息、我的等Fragment
 */
public class MainActivity extends BaseActivity implements StatusTintCallback {

    public static final String TAG = "WS-" + LoginSelectionPage.class.getSimpleName();
    public ViewPager2 viewPager;
    public BottomNavigationBar bottomNavigationBar;
    public BottomTabConfig bottomTabConfig;
    public List<Fragment> fragments;
    /**
     * Kept apart from the fragments list so notification routing can give it the message service
     * and show notifications on it.
     */
    public MessageFragmentKotlin messageFragment;
    public MessageManagerService messageService;
    /**
     * Read once in initViews. It decides both whether the statistics fragment is added and whether
     * its tab is added, so fragment positions and tab positions stay aligned.
     */
    public Boolean showStudyCircle;
    public static AdStateBean adState = new AdStateBean();


    /**
     * Starts at -1. initViewsAndEvents replaces it with the stored id, or 0 when none is stored,
     * and the profile response may replace it again.
     */
    public long userId = -1;
    public String userName;
    /**
     * Set only when the profile request succeeds; until then it is null, and the invite dialog and
     * the case-22 invite link receive null.
     */
    public String inviteCode;
    public PersonalInfo personalInfo;
    public ShareListener shareListener;
    /**
     * Created in initViewsAndEvents and added by initSplashFragment; showAd is called only when a
     * logged-in user launches with the show_ad extra.
     */
    public SplashAdFragment splashAdFragment;
    /**
     * Created by the first Weibo share and kept, so that onNewIntent can hand share results back
     * to it.
     */
    public WbShareHandler weiboShareHandler;
    /**
     * Main-thread handler that carries every delayed step in this class; destroyViewAndThing
     * clears it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound in initSocketService. On connect it requests ad data for the current userId and passes
     * the registered day count, along with this activity's intent, to the socket service.
     */
    public ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GlobalSocketService socketService = ((GlobalSocketService.JWebSocketClientBinder)service).getService();
            AppConfigApi.INSTANCE.getAdIsShow(userId, new AppConfigApi.Callback<AdIsShowData>() {
                @Override
                public void onSuccess(AdIsShowData data) {
                    Long registeredDay = data.getRegisteredDay();
                    // Clamps the day count to at least one, so a value of 0 becomes 1.
                    if (registeredDay < 1L){
                        registeredDay = 1L;
                    }
                    socketService.setRegisteredDay(registeredDay,getIntent());
                }

            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.app_activity_main;
    }

    @Override
    public void initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: 11");
        // Stored user id, or 0 when none is stored. The profile request may replace it later.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", 0);
        splashAdFragment = new SplashAdFragment();
        Intent intent = getIntent();
        NetWorkManager.getInstance().register();
        // The guard keeps this activity from being registered with the event bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initSocketService();
        MainApplication.getInstance().initUmengSdk();


        // The profile request is asynchronous, so its callback runs after this method has finished
        // building the views and the message service.
        if(LoginChecker.isLoggedIn()){
            // 请求个人信息，展示页面
            getPersonInfoRequest();
        }

        // 初始化UI组件
        initViews();

        // 初始化ViewPager2
        initViewPager();

        // Runs after the pager is built. The pager and bottom bar stay hidden behind the splash
        // container until hideSplashOverlay shows them.
        initSplashFragment();


        // 初始化消息服务
        messageService = new MessageManagerService(this);
        // Seeds the service with the stored id; the profile callback updates it once the server's
        // id arrives.
        messageService.setUserId(userId);
        // Must follow the creation of messageService, because doRegisterReceiver registers nothing
        // when the service is null.
        doRegisterReceiver();

        // 检查版本更新
        checkAppVersion();
        if(LoginChecker.isLoggedIn()){
            // Only logged-in users get the young-mode prompt here, and the splash-ad handling at
            // the end of this method.
            showYoungModeDialog();
        }



        // Shared by the QQ and WeChat share helpers and by onActivityResult; each outcome is
        // reported only as a toast.
        shareListener = new ShareListener() {
            @Override
            public void onComplete(Object result) {
                Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(ShareError error) {
                Toast.makeText(MainApplication.getInstance(),"分享出错",Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
            }
        };
        // This step is limited to API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MainApplication.getInstance().setWebViewDataDirectorySuffix(this.getBaseContext());
        }


        // 延迟启动异步线程获取JPush ID并发送给服务器
        startJPushThread();
        // Resets the app icon badge count to zero on launch.
        JPushInterface.setBadgeNumber(this, 0);

        // Shows the notification prompt at most once per stored user id; see
        // requestNotificationPermission.
        requestNotificationPermission();
        if(LoginChecker.isLoggedIn()){
            // Without the show_ad extra (false by default), the splash overlay is removed at once
            // and the ad is skipped. With it, the ad is shown and onSplashFinished is the callback
            // that removes the overlay.
            if (!intent.getBooleanExtra("show_ad",false)){
                Log.d(TAG, "initViewsAndEvents: 非启动方式进入,不显示广告");
                hideSplashOverlay();
                return;
            }
            splashAdFragment.showAd(this,this::onSplashFinished);
        }
    }

    /**
     * Adds the splash fragment to its container and hides the pager and bottom bar, so nothing
     * behind the splash shows until hideSplashAd makes them visible.
     */
    public final void initSplashFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.splash_container,splashAdFragment);
        transaction.commit();
        findViewById(R.id.bottomBar).setVisibility(View.GONE);
        findViewById(R.id.viewpager).setVisibility(View.GONE);

    }

    /**
     * Flag for double-back-to-exit: the first back press sets it and resetBackPressed clears it
     * 2000 ms later.
     */
    public boolean backPressed = false;

    private void resetBackPressed(){
        backPressed = false;
    }

    public final void hideSplashOverlay(){
        // Goes through runOnUiThread so the splash callback can call it from any thread; the
        // fragment and view changes must run on the UI thread.
        runOnUiThread(this::hideSplashAd);
    }

    /**
     * Returns null as the Unit value that the splash callback type expects.
     */
    private Unit onSplashFinished(){
        hideSplashOverlay();
        return null;
    }

    private void hideSplashAd(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.splash_container);
        // Any exception from removing the splash fragment or popping the back stack is ignored, so
        // the pager and bar below are still made visible.
        try {
            fragmentManager.beginTransaction().remove(currentFragment).commit();
            fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }catch (Exception ignored){}
        findViewById(R.id.viewpager).setVisibility(View.VISIBLE);
        findViewById(R.id.bottomBar).setVisibility(View.VISIBLE);
        findViewById(R.id.splash_container).setVisibility(View.GONE);
    }

    /**
     * 初始化UI组件
     */
    public final void initViews() {
        // Defaults to true, which gives four pages; false drops the statistics page, which gives
        // three.
        showStudyCircle = SharedPreUtil.getInstance().getPreferences().getBoolean("showStudyCircle",true);
        // initFragments reads showStudyCircle, so it must run after the line above.
        initFragments();
        viewPager = findViewById(R.id.viewpager);
        bottomNavigationBar = findViewById(R.id.bottomBar);
        // This config is given only to the message tab item in initViewPager, and its status-bar
        // tint is switched by enableStatusTint and disableStatusTint.
        bottomTabConfig = new BottomTabConfig()
                .setMode(1)
                .setBackgroundColor(R.color.qmui_config_color_75_pure_white)
                .setTitle("")
                .setMode(10)
                .setShowBadge(false);
    }

    public final void initViewPager() {
        // The adapter serves items straight from the fragments list, which initViews must have
        // built before this point.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // Keeps up to two pages on each side of the current page attached.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is disabled, so pages change only through the tab listener and the code that
        // calls setCurrentItem.
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(0, false);

        bottomNavigationBar.v(1);
        bottomNavigationBar.s(1);

        bottomNavigationBar
                .q("#02A176")
                .u(R.color.white)
                .t(R.color.qmui_skin_support_tab_normal_color)
        ;
        // Tabs are added in the same order as the fragments, including the conditional statistics
        // tab, because the tab position is used directly as the pager index.
        bottomNavigationBar.e(new NavigationItem(R.mipmap.exam_icon, "自习室").setSelectedIcon(R.mipmap.selected_exam_icon));
        if (showStudyCircle){
            bottomNavigationBar.e(new NavigationItem(R.mipmap.statistic_icon, "数据统计").setSelectedIcon(R.mipmap.selected_statistic_icon));
        }
        bottomNavigationBar.e(new NavigationItem(R.mipmap.message_icon, "消息").setSelectedIcon(R.mipmap.message_home_icon).setConfig(bottomTabConfig));
        bottomNavigationBar.e(new NavigationItem(R.mipmap.my_icon, "我的").setSelectedIcon(R.mipmap.selected_my_icon));
        bottomNavigationBar.j();
        enableStatusTint();

        bottomNavigationBar.n(0, false);
        bottomNavigationBar.w(new BottomNavigationBar.c() {

            @Override
            public void b(int position) {

                // Moves the pager to the given position without animation; this shows the right
                // page only while tab order and fragment order match.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void a(int position) {

            }

            @Override
            public void c(int position) {

            }
        });
    }


    @Override
    public void onStatusTintEnabled() {
        enableStatusTint();
    }

    @Override
    public void onStatusTintDisabled() {
        disableStatusTint();
    }

    public final void enableStatusTint() {
        // bottomTabConfig is attached only to the message tab item, so the tint set here goes to
        // that item's config.
        bottomTabConfig.setStatusBarTint(true);
    }

    public final void disableStatusTint() {
        bottomTabConfig.resetStatusBarTint(true);
    }

    /**
     * 删除旧的通知渠道，并创建聊天消息通知渠道
     */
    public final void createNotificationChannels() {
        // Notification channels exist only from API 26, so older versions skip the whole method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager == null) return;
            // Before the chat channel is created, any existing channel whose name is one of two
            // labels is deleted.
            notificationManager.getNotificationChannels().forEach(channel -> deleteLowImportanceChannel(notificationManager, channel));
            final String CHANNEL_GROUP_ID = "时光学苑";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(CHANNEL_GROUP_ID, "消息通知");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            // The same id is passed as EXTRA_CHANNEL_ID in requestNotificationPermission, so the
            // two strings must stay equal.
            String CHAT_NOTIFICATION_CHANNEL_ID = "20240523";
            String CHAT_NOTIFICATION_CHANNEL_NAME = "聊天消息";
            // High importance lets chat notifications make sound and appear as heads-up alerts.
            int CHAT_NOTIFICATION_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHAT_NOTIFICATION_CHANNEL_ID, CHAT_NOTIFICATION_CHANNEL_NAME, CHAT_NOTIFICATION_CHANNEL_IMPORTANCE);
            notificationChannel.setGroup(CHANNEL_GROUP_ID);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void deleteLowImportanceChannel(NotificationManager notificationManager, NotificationChannel channel) {
        // Matches on the channel's display name rather than its id, so a channel with either name
        // is removed whatever its id is.
        CharSequence name = channel.getName();
        if (name.equals("不重要") || name.equals("普通")) {
            notificationManager.deleteNotificationChannel(channel.getId());
        }
    }

    public final void initFragments() {
        messageFragment = new MessageFragmentKotlin();
        // List order defines page positions: home at 0, statistics at 1 when enabled, then
        // messages, then the profile page last.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        if (showStudyCircle){
            fragments.add(new LearnStatisticsFragment());
        }
        fragments.add(messageFragment);
        fragments.add(new NewMyFragment());
        Log.d(TAG, "initFragments: "+fragments);
    }

    /**
     * 向服务器发送JPush ID
     */
    public final void uploadJPushIdToServer() {
        // Reads the id stored by registerJPush instead of asking the push SDK again. An empty
        // value means nothing is stored, and nothing is sent.
        String jpushId = SharedPreUtil.getInstance().getPreferences().getString("sp_key_jpush_id", "");
        if (TextUtils.isEmpty(jpushId)) {
            return;
        }
        // 调用API上传jpush ID
        ApiClient.getInstance().create(UserApi.class).uploadJPushId(jpushId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse res = response.body();
                        if (res != null) {
                            res.getCode();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * JPush注册线程
     */
    public final void startJPushThread() {
        // Starts a thread whose only job is to schedule registerJPush 3000 ms later and keep
        // looping until that step ends its looper.
        new JPushRegistrationThread().start();
    }

    // 华为、荣耀手机跳转到应用详情设置页，其他厂商跳转到通知设置页
    public final boolean isHuawei(){
        String manufacturer = Build.MANUFACTURER;
        return "Huawei".equalsIgnoreCase(manufacturer)|| "HONOR".equalsIgnoreCase(manufacturer);
    }

    public final void requestNotificationPermission() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // The prompt flag is keyed by user id; for example, uid 42 gives the key
        // "42show_ask_notification_auth", so each stored user id is asked once.
        long uid = preferences.getLong("pOCXx_uid", 0);
        if (preferences.getBoolean(uid + "show_ask_notification_auth", false)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        boolean isNotificationEnable ;
        // NotificationManager.areNotificationsEnabled exists from API 24, so older versions use
        // the compat helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isNotificationEnable = notificationManager.areNotificationsEnabled();
        }else {
            isNotificationEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
        // The dialog appears only when notifications are off. When they are on, the flag is not
        // written, and the check runs again on the next launch.
        if (!isNotificationEnable) {
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this, true);
            confirmDialog.setTitle("申请通知权限");
            confirmDialog.setMessage("开启通知权限后，您可以及时的\n收到学伴邀请，聊天等通知。");
            confirmDialog.setConfirmText("去设置");
            confirmDialog.setConfirmListener(new CommonConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent();
                    // On API 26 and above, one branch opens the app details page at once. The
                    // other branch fills the intent for the app notification settings page, with
                    // the chat channel id and the package name as extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isHuawei()){
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",getPackageName(),null);
                            intent.setData(uri);
                            startActivity(intent);
                        }else {
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "20240523");
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // API 21 to 25 use the older package and uid extras for the notification
                        // settings action.
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);

                    }
                    // Both buttons set the flag, so whichever the user picks, the prompt does not
                    // repeat for this user id.
                    preferences.edit().putBoolean(uid + "show_ask_notification_auth", true).apply();
                    // When no activity resolves, for example when the intent was left without an
                    // action below API 21, the launch is skipped instead of throwing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });
            confirmDialog.setCancelListener(new CommonConfirmDialog.CancelCallback() {
                @Override
                public void onCancelClick() {
                    preferences.edit().putBoolean(uid + "show_ask_notification_auth", true).apply();
                }
            });
            confirmDialog.show();
            // The width is set after show to 80% of the display width; for example, a 1080 px
            // display gives 864 px.
            WindowManager.LayoutParams layoutParams = confirmDialog.getWindow().getAttributes();
            layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            confirmDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 注册JPush推送
     */
    public class JPushRegistrationThread extends Thread {
        /**
         * The worker thread's looper, kept so that registerJPush can end the loop once it has run.
         */
        public Looper looper;

        @Override
        public void run() {
            // Preparing a looper and looping keeps this thread alive until registerJPush calls
            // quitSafely.
            Looper.prepare();
            looper = Looper.myLooper();

            // Posted to mainHandler, so registerJPush runs on the main thread 3000 ms later, not
            // on this worker thread. destroyViewAndThing drops it if the activity is destroyed
            // first.
            mainHandler.postDelayed(this::registerJPush, 3000);
            Looper.loop();
        }

        /**
         * 保存JPush注册ID，上传至服务器并创建通知渠道
         */
        private void registerJPush() {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            Log.i("JIGUANG-push", "getRegistrationID=" + registrationID);
            // Stores the registration id only when none is stored yet. An existing stored id is
            // kept, and that stored id is what uploadJPushIdToServer sends.
            if (TextUtils.isEmpty(preferences.getString("sp_key_jpush_id", ""))) {
                preferences.edit().putString("sp_key_jpush_id", registrationID).apply();
            }
            if(LoginChecker.isLoggedIn()){
                // 发送ID至服务器
                uploadJPushIdToServer();
            }
            // 创建通知渠道
            createNotificationChannels();
            // Ends the worker thread's loop; without this call, the thread would keep waiting on
            // its looper.
            looper.quitSafely();
        }
    }

    /**
     * 检查应用的更新情况
     */
    public final void checkAppVersion() {
        // Requests tip data with a fixed version string; notification type 1010 passes "0"
        // instead.
        checkVersionUpdate("1.0.0");
    }

    public final void checkVersionUpdate(String versionCode) {
        AppConfigApi.INSTANCE.getTipData(versionCode, new AppConfigApi.Callback<TipData>() {
            @Override
            public void onSuccess(TipData tipData) {
                Log.d(TAG, "onSuccess: " + new NotificationMessageConverter().toJson(tipData));
                String type = tipData.getType();
                // Nothing happens unless the tip type is VERSION_UPDATE and the tip carries
                // extension data.
                if (!"VERSION_UPDATE".equals(type) || tipData.getExt() == null) {
                    return;
                }
                VersionData ext = tipData.getExt();
                boolean isForceUpgrade = ext.isForceUpdate();
                // A forced upgrade makes the dialog non-cancelable and shows the force tip.
                // Otherwise the normal tip is shown and the dialog can be dismissed.
                boolean canCancel = !isForceUpgrade;
                String url = ext.getUrl();
                UpgradeDialog dialog = new UpgradeDialog();
                dialog.setCancelable(canCancel);
                dialog.setTip(canCancel ? ext.getTip() : ext.getForceTip());
                dialog.setOnConfirmListener(useMarket -> openUpdateLink(url, useMarket));
                dialog.show(getSupportFragmentManager(), "UpgradeDialog");
            }

            private void openUpdateLink(String url, Boolean useMarket) {
                Uri uri;
                Intent intent;
                // Tries the app store page first. If starting it throws, the exception is ignored
                // and the method falls back to the URL from the tip.
                if (useMarket) {
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                        return;
                    } catch (Exception ignored) {
                    }
                }
                // This URL is used directly when the store is not chosen, or after a failed store
                // launch.
                uri = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    public void joinRoom(String s) {
        int roomNumber;
        try {
            // Examples: "123" joins room 123, "abc" is logged and ignored, and "0" or a negative
            // number is ignored by the check below.
            roomNumber = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            Log.e(TAG, "initViewsAndEvents: ", e);
            return;
        }
        if (roomNumber < 1) return;

        // Joins as a non-private room with the current userId; any RoomJoiner error text is shown
        // as a toast through showMessage.
        new RoomJoiner()
                .setContext(MainActivity.this)
                .setRoomId(roomNumber)
                .setUserId(userId)
                .setPrivateRoom(false)
                .setOnError(this::showMessage)
                .startActivity();
    }

    private Unit showMessage(String message) {
        // Returns null as the Unit value that the error callback type expects.
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
        return null;
    }

    private void startRegistrationActivity() {
        // The exit and reenter transitions use Y-axis shared motion on one target view, and the
        // extra passes that axis to the started activity.
        MaterialSharedAxis enterAnim = new MaterialSharedAxis(MaterialSharedAxis.Y, true);
        enterAnim.addTarget(2131363236);
        getWindow().setExitTransition(enterAnim);
        MaterialSharedAxis reenterAnim = new MaterialSharedAxis(MaterialSharedAxis.Y, false);
        reenterAnim.addTarget(2131363236);
        getWindow().setReenterTransition(reenterAnim);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
        Intent intent = new Intent(this, UserRegistrationInfoActivity.class);
        intent.putExtra("activity_shared_axis_axis", MaterialSharedAxis.Y);
        startActivity(intent, options.toBundle());
    }

    public final void fetchLearnContent() {
        // Called when the profile status is 2. Each returned item whose status is 2 starts the
        // learning detail screen with that item's content, mode and background values.
        ApiClient.getInstance().create(LearnApiService.class).getLearnContents().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                LearnContentListResponse res = response.body();
                if(res != null){
                    List<LearnContentBean> learnContentBeans = res.getData();
                    if (learnContentBeans != null && learnContentBeans.size() > 0){
                        LearnContentBean learnContentBean;
                        for (int i = 0; i < learnContentBeans.size(); i++) {
                            learnContentBean = learnContentBeans.get(i);
                            // Items with any status other than 2 are skipped.
                            if (learnContentBean.getStatus() != 2){
                                continue;
                            }
                            if (learnContentBean.getStatus() == 1){
                                break;
                            }
                            int mode = learnContentBean.getModel();
                            Intent intent = new Intent(MainActivity.this, LearnTimeDetailKotlinActivity.class);
                            intent.putExtra("contentId", learnContentBean.getId());
                            intent.putExtra("mode", mode);
                            intent.putExtra("learnContent", learnContentBean.getContent());
                            intent.putExtra("bgId", learnContentBean.getBackgroundId());
                            intent.putExtra("bgUrl",learnContentBean.getBackgroundUrl());
                            intent.putExtra("bgText",learnContentBean.getCopy());
                            intent.putExtra("inMode",learnContentBean.isSteep());
                            // Minutes are passed only for mode 2.
                            if (mode == 2) {
                                intent.putExtra("min", learnContentBean.getMinutes());
                            }
                            // REORDER_TO_FRONT brings an existing instance of the detail activity
                            // forward instead of stacking another copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentListResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void destroyViewAndThing() {
        // Undoes the registrations made in initViewsAndEvents. Clearing mainHandler drops pending
        // steps such as the start-extras dispatch, the back-press reset and the registration
        // launch.
        NetWorkManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        doUnRegisterReceiver();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the back key's down event. The first press sets backPressed and shows a
        // hint, and a second press within 2000 ms finishes the activity; for example, presses at 0
        // ms and 1500 ms exit, while a press at 2500 ms only sets the flag again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressed) {
                finish();
                return true;
            }else {
                backPressed = true;
                Toast.makeText(this,"再按一次返回键退出应用",Toast.LENGTH_SHORT).show();
                mainHandler.postDelayed(this::resetBackPressed,2000);
                return true;
            }

        }
        // All other key events go to the default dispatch.
        return super.dispatchKeyEvent(event);
    }


    public final void doRegisterReceiver() {
        // The filter is built before the null check, but nothing is registered when messageService
        // is missing.
        IntentFilter chatFilter = new IntentFilter("com.sy.sgxy.live.chatreceiver");
        if (messageService == null) return;
        registerReceiver(messageService.getChatMessageReceiver(), chatFilter);
    }

    public final void doUnRegisterReceiver() {
        // Pairs with doRegisterReceiver and is called from destroyViewAndThing.
        unregisterReceiver(messageService.getChatMessageReceiver());
    }
    public final void selectStudyTab(){
        // Picks the position of the messages page, matching the order in initFragments: 2 when the
        // statistics page is present and 1 when it is not.
        int studyTab;
        if(!showStudyCircle){
            studyTab = 1;
        }else {
            studyTab = 2;
        }
        viewPager.setCurrentItem(studyTab, false);
        bottomNavigationBar.n(studyTab, false);
    }

    /**
     * 按分享类型分享邀请链接
     */
    public final void shareInviteToQq(String inviteUrl,String userName,int type) {
        // Type 1 sends the invite link through the QQ helper and type 2 through the WeChat helper;
        // any other type does nothing. Results go to shareListener.
        if(type == 1){
            ShareHelper.shareToQq(this,"我想和你一起连麦学习",userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！",inviteUrl,shareListener);
        }else if(type == 2){
            ShareHelper.shareToWeChat(this,"我想和你一起连麦学习",userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！",inviteUrl,shareListener);
        }
    }

    /**
     * 在子线程加载邀请图片后按分享类型分享
     */
    public final void shareInviteImageAsync(String inviteUrl, String userName, int type) {
        // The image is loaded on a new thread through InviteShareTask, which posts the share back
        // to the UI thread; the image comes from a fixed address.
        new Thread(new InviteShareTask(this, "https://api-test.invite-app.example/activities/invite_share.png", inviteUrl, userName, type)).start();
    }

    /**
     * 获取用户个人信息
     */
    public final void getPersonInfoRequest() {
        // Retrofit delivers these callbacks on the main thread on Android, so fields and UI are
        // touched directly. A null body or a non-zero code counts as failure and shows a toast.
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse infoResponse = response.body();
                if (infoResponse == null || infoResponse.getCode() != 0) {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // Caches the name, invite code and id in fields for the invite and share paths,
                // and stores the invite code and verification flag in preferences.
                personalInfo = infoResponse.getData();
                userName = personalInfo.getName();
                // 本地保存用户信息
                SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                preferences.edit().putString("inviteCode", personalInfo.getInviteCode()).apply();
                preferences.edit().putInt("verified", personalInfo.isVerified()).apply();

                inviteCode = personalInfo.getInviteCode();
                userId = personalInfo.getId();
                // Passes the server's id on to the message service when the service exists.
                if(messageService != null){
                    messageService.setUserId(userId);
                }
                // Status 2 triggers fetchLearnContent, which opens the detail screen for each
                // learning item whose status is 2.
                if (personalInfo.getStatus() == 2){
                    fetchLearnContent();
                }
                // A first login with age 0 schedules the registration screen to open 1400 ms
                // later.
                if (personalInfo.isFirstLogin() && personalInfo.getAge() == 0) {
                    scheduleRegistration();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 加载邀请图片后分享到微博
     */
    public final void shareInviteImageToWeibo(String inviteUrl, String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bitmap is loaded on this worker thread; the pixel copy and the share run on
                // the UI thread.
                Bitmap bitmap = ImageSaver.loadBitmap(MainActivity.this, Uri.parse("https://api-test.invite-app.example/activities/invite_share.png"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the raw pixels into a byte array sized by getByteCount; for
                        // example, a 100x100 ARGB_8888 bitmap gives 40000 bytes.
                        ByteBuffer byteBuffer= ByteBuffer.allocate(bitmap.getByteCount());
                        bitmap.copyPixelsToBuffer(byteBuffer);
                        byte[] bitmapArray = byteBuffer.array();
                        // The handler is created and registered once and then reused, so
                        // onNewIntent can deliver results for any later share.
                        if (weiboShareHandler == null) {
                            weiboShareHandler = new WbShareHandler(MainActivity.this);
                            weiboShareHandler.registerApp();
                        }
                        WeiboShareHelper.shareImage(weiboShareHandler, MainActivity.this, "我想和你一起连麦学习", userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", inviteUrl, bitmapArray);
                    }
                });
            }
        }).start();
    }

    public final void showInviteDialog(String inviteUrl) {
        // Options 1 and 5 share the loaded image with types 2 and 1, options 2 and 3 share the
        // link through WeChat and QQ, option 4 goes to Weibo, and option 6 copies text to the
        // clipboard.
        InviteCodeShareDialog inviteCodeShareDialog = new InviteCodeShareDialog();
        inviteCodeShareDialog.setInviteCode(inviteCode);
        inviteCodeShareDialog.setListener(new InviteCodeShareDialog.ShareActionListener() {
            @Override
            public void onShareOption1() {
                shareInviteImageAsync(inviteUrl, userName,2);
            }

            @Override
            public void onShareOption2() {
                shareInviteToQq(inviteUrl, userName,2);
            }

            @Override
            public void onShareOption3() {
                shareInviteToQq(inviteUrl, userName,1);
            }

            @Override
            public void onShareOption4() {
                shareInviteImageToWeibo(inviteUrl, userName);
            }

            @Override
            public void onShareOption5() {
                shareInviteImageAsync(inviteUrl, userName,1);
            }

            @Override
            public void onShareOption6() {
                copyInviteTextToClipboard(userName, inviteUrl);
            }
        });
        inviteCodeShareDialog.show(getSupportFragmentManager(), "inviteCodeShareDialog");
    }

    /**
     * 复制邀请码文本到剪切板
     */
    public final void copyInviteTextToClipboard(String userName,String inviteUrl) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The text is the user name, a fixed invite sentence and the URL. Before the profile
        // loads, userName is null and the text starts with "null".
        ClipData clipData = ClipData.newPlainText("Label", userName + "送你一个结伴连麦学习邀请码，点击查看：" + inviteUrl);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share result handler. For request code 10100 with one of the
        // three listed result codes, the result data is also passed to handleResultData.
        ShareResultHandler.handleActivityResult(requestCode,resultCode,data,shareListener);
        if(requestCode == 10100){
            if(resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103){
                ShareResultHandler.handleResultData(data,shareListener);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key here opens the home screen instead of finishing, which leaves this
            // activity in the background.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleStartExtras(String roomId,Boolean fromNotificationBar,String extrasMsg){
        // Joins a room when an id was passed. Then, for a notification launch that carries a
        // message, routes it through launcherFromNotification; both can happen for one launch.
        if(roomId != null){
            joinRoom(roomId);
        }
        if(fromNotificationBar){
            if(extrasMsg == null) return;
            launcherFromNotification(extrasMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getFromScreen()) {
            case 8:
                // Case 8 stops the floating, check and socket services, then relaunches the app's
                // launcher activity with CLEAR_TOP and CLEAR_TASK, started from
                // MainApplication.topActivity, so the existing task is cleared.
                Intent intent = new Intent(MainActivity.this, FloatLiveService.class);
                if (ServiceChecker.isServiceRunning(MainActivity.this, FloatLiveService.class)) {
                    stopService(intent);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0 以后的版本
                    GlobalCheckService.stop();
                }

                Intent serviceIntent = new Intent(MainActivity.this, GlobalSocketService.class);
                if (ServiceChecker.isServiceRunning(MainActivity.this, GlobalSocketService.class)) {
                    stopService(serviceIntent);
                }

                //返回自己的包名为 packageName 的主Activity的 intent
                Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainApplication.topActivity.startActivity(launchIntent);
                break;
            case 22:
                // Builds the invite link from the cached inviteCode, which is null until the
                // profile loads.
                showInviteDialog("https://openapi.invite-app.example/invite.html?code="+inviteCode);
                break;
            case 13:
                // Switches both the bar and the pager to the first page, then posts an event with
                // code 14 to the other subscribers.
                bottomNavigationBar.n(0,false);
                viewPager.setCurrentItem(0,false);
                EventBus.getDefault().post(new MessageEvent(14));
                break;
            default:
                break;
        }
    }

    @NetWorkMonitor(monitorFilter = {NetType.GPRS, NetType.NONE,NetType.WIFI})
    public void onNetWorkStateChange(NetType netType) {
        Log.w("MainActivity", "监听到网络变化，当前网络" + netType.name());
        // States are compared by enum name. For both WIFI and GPRS, an existing RTC engine is
        // asked to rejoin its channel after the change.
        if (netType.name().equals("NONE")) {
            Toast.makeText(getApplicationContext(),"当前网络不可用，请检查网络连接", Toast.LENGTH_LONG).show();
        } else if (netType.name().equals("WIFI")) {
            Toast.makeText(getApplicationContext(),"当前网络为WiFi", Toast.LENGTH_LONG).show();
            RtcRoomEngine rtcEngine = RtcEngineHolder.getInstance();
            if (null != rtcEngine) {
                rtcEngine.reJoinChannelWhenNetworkChanged();
            }
        } else if (netType.name().equals("GPRS")) {
            Toast.makeText(getApplicationContext(),"当前网络为移动网络", Toast.LENGTH_LONG).show();
            RtcRoomEngine rtcEngine = RtcEngineHolder.getInstance();
            if (null != rtcEngine) {
                rtcEngine.reJoinChannelWhenNetworkChanged();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The handler exists only after a Weibo share started from this activity; otherwise a new
        // intent is not passed to Weibo result handling.
        if (weiboShareHandler != null) {
            weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(),"分享失败",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getIntent();
        String open_room_id = intent.getStringExtra("open_room_id");
        Boolean fromNotificationBar = intent.getBooleanExtra("from_notification", false);
        String extras_msg = intent.getStringExtra("extras_message");
        // The room extra is removed and the notification flag reset, so a later onStart on the
        // same intent does not join or route again. extras_message stays, but it is read only when
        // the flag is true.
        intent.removeExtra("open_room_id");
        intent.putExtra("from_notification", false);
        // Runs 500 ms later on mainHandler. The values were copied above, so clearing the intent
        // does not change them.
        mainHandler.postDelayed(()->handleStartExtras(open_room_id,fromNotificationBar,extras_msg), 500);

    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarColor(this, null);
        StatusBarHelper.setLightStatusBar(this);
    }

    public final void showYoungModeDialog(){
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        long uid = preferences.getLong("pOCXx_uid",0);
        // Per-user key, built the same way as in requestNotificationPermission; this method only
        // reads it and never sets it.
        boolean mark = preferences.getBoolean(uid+"show_young_terms",false);
        if (!mark){
            YoungModeDialog youngModeDialog = new YoungModeDialog();
            youngModeDialog.show(getSupportFragmentManager(),"YoungModeDialog");
        }
    }

    public final void scheduleRegistration() {
        // Delayed by 1400 ms on mainHandler, so the step is dropped if the activity is destroyed
        // first.
        mainHandler.postDelayed(this::startRegistrationActivity,1400);
    }

    public final void initSocketService() {
        // The socket service is started on every version, but the check service and the binding
        // (which triggers socketConnection) happen only from API 21.
        GlobalSocketService.start(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0 以后的版本
            startService(new Intent(this, GlobalCheckService.class));
            bindService(new Intent(this, GlobalSocketService.class), socketConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void launcherFromNotification(String extraMsg) {
        Log.d("launcherFrom", extraMsg);
        NotificationMessageConverter converter = new NotificationMessageConverter();
        // Parses the JSON extras; the type field picks the destination.
        notificationExtrasMessage exMsg = converter.fromJson(extraMsg, notificationExtrasMessage.class);
        switch (exMsg.getType()) {
            case -1:
            case 104:
            case 760:
            case 1:
                // Types -1, 104, 760 and 1 need messageService, and without it nothing is shown.
                // Otherwise the fragment gets the service, the messages page is selected and the
                // notification is shown there.
                if (messageService == null) {
                    return;
                }
                messageFragment.setMessageService(messageService);
                selectStudyTab();
                messageFragment.showNotification(exMsg);
                break;
            case 2:
                // Opens the group page with the group id, name and icon URL taken from the
                // message.
                Intent intent = new Intent(this, GroupMemActivityKt.class);
                intent.putExtra("groupId", exMsg.getGroupId());
                intent.putExtra("groupName", exMsg.getUserName());
                intent.putExtra("groupAvatarUrl", exMsg.getLargeIcon());
                startActivity(intent);
                break;
            case 1010:
                checkVersionUpdate("0");
                break;
            case 1020://日记详情
                // A missing or non-numeric diary id makes parseInt throw; the exception is
                // swallowed and nothing opens.
                try {
                    Intent intent2 = new Intent(this, DiaryDetailActivity.class);
                    intent2.putExtra("diaryId", Integer.parseInt(exMsg.getDiaryId()));
                    startActivity(intent2);
                }catch (Exception e){}
                break;
            case 1030://打开WebView
                // Opens the event page with the URL from the message.
                Intent eventIntent = new Intent(this, MemberEventPageActivity.class);
                eventIntent.putExtra("url",exMsg.getEventUrl());
                startActivity(eventIntent);
                break;
            default:
                break;
        }

    }
}
