/*
 * Hosts the app's main screen: a ViewPager2 of tab fragments driven by a custom bottom navigation
 * bar, with a splash-ad fragment covering both until it is dismissed. initViewsAndEvents runs the
 * startup sequence: it reads the stored uid, starts and binds the socket services, creates
 * notification channels, loads the profile, builds the tabs, checks for updates and schedules push
 * registration. After that the activity reacts to outside input: EventBus MessageEvent codes in
 * onMessageEvent, push payloads in handleNotificationMessage, network changes, share results and
 * the start-intent extras read in onStart. Delayed work goes through mainHandler, which
 * destroyViewAndThing clears along with the receiver and EventBus registrations.
 */
package com.sy.westudy;

import org.greenrobot.eventbus.EventBus;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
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
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.fragments.HomeFragment;
import com.sy.westudy.fragments.MessageFragmentKotlin;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.jpush.DeeplinkWeStudyActivity;
import com.sy.westudy.jpush.PushManager;
import com.sy.westudy.jpush.PushMessageService;
import com.sy.westudy.learntime.LearnStatisticsFragment;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;
import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.networklib.NetWorkMonitor;
import com.sy.westudy.user.activity.MemberEventPageActivity;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.bean.AdIsShowData;
import com.sy.westudy.user.bean.AdStateBean;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.TipData;
import com.sy.westudy.user.bean.VersionData;
import com.sy.westudy.user.fragment.SplashAdFragment;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.InviteCodeShareDialog;
import com.sy.westudy.widgets.UpgradeDialog;
import com.sy.westudy.widgets.YoungModeDialog;
import com.sy.westudy.widgets.navigation.BottomBadgeConfig;
import com.sy.westudy.widgets.navigation.BottomNavigationBar;
import com.sy.westudy.widgets.navigation.BottomTabItem;

import com.google.gson.Gson;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import kotlin.Unit;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.event.NetworkChangeNotifier;
import network.NetworkType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.remote.LearnTimeApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.LogcatManager;
import app.util.QqShareUtil;
import app.util.ServiceUtil;
import app.util.TokenUtil;
import app.util.WechatUtil;
import app.util.WeiboUtil;
import app.util.WsHttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Pages in display order: home, then the statistics page only when studyCircleEnabled, then
     * messages, then the my page. Tab indexes in setupTabs, selectMessageTab and
     * selectStatisticsTab all depend on this order.
     */
    public List<Fragment> fragments;
    public ViewPager2 viewPager;
    public BottomNavigationBar bottomNavigationBar;
    public BottomBadgeConfig badgeConfig;
    public MessageFragmentKotlin messageFragment;
    public HomeFragment homeFragment;
    public static AdStateBean adState = new AdStateBean();
    public PersonalInfo personalInfo;
    public String userName;
    public String inviteCode;
    public IUiListener shareListener;
    public WbShareHandler weiboShareHandler;
    /**
     * Read from the showStudyCircle preference (default true) in initViewReferences. It must be
     * set before initFragments and setupTabs, which unbox it. It decides both the page list and
     * the number of bar items.
     */
    public Boolean studyCircleEnabled;
    public MessageManagerService messageManagerService = new MessageManagerService();
    /**
     * Stays -1 until initViewsAndEvents loads the stored uid, which is 0 when none is stored.
     * getPersonInfoRequest later replaces it with the id from the profile response.
     */
    public long userId = -1;
    public PushManager pushHelper = new PushManager();
    /**
     * Main-looper handler for the delayed steps here: the back-press reset, start-intent handling,
     * the registration transition and push id registration. destroyViewAndThing removes all of its
     * pending callbacks.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public SplashAdFragment adFragment;
    /**
     * Bound in initSocketService. Once connected, it asks the server for the ad state of the
     * current userId and hands the registered-day count to the socket service.
     */
    public ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            final GlobalSocketService wssService = binder.getService();
            WsHttpApi.INSTANCE.getAdIsShow(userId, new WsHttpApi.Callback<AdIsShowData>() {
                @Override
                public void onSuccess(AdIsShowData adIsShowData) {
                    Long registeredDay = adIsShowData.getRegisteredDay();
                    // Clamps the count to at least 1: null or 0 becomes 1, while 5 stays 5.
                    if (registeredDay == null || registeredDay < 1) {
                        registeredDay = 1L;
                    }
                    wssService.setRegisteredDay(registeredDay);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Makes the logged-in-elsewhere handling in onMessageEvent case 8 show the toast and login
     * page only once, even if the event arrives repeatedly.
     */
    public Boolean tokenKilled = Boolean.FALSE;

    //重置返回键,当第一次按下2秒后自动恢复
    public boolean backPressed = false;
    /**
     * Posted 2000 ms after the first back press. A press after that window starts the two-press
     * cycle again instead of exiting.
     */
    private void resetBackPressed() {
        backPressed = false;
    }
    /**
     * Undoes showAdFragment. It removes the ad fragment from its container, clears the back stack,
     * shows the pager and bottom bar again and hides the ad container.
     */
    private void dismissAdFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment adViewFragment = fragmentManager.findFragmentById(R.id.adViewPager);
        // Any exception from the transaction is swallowed, for example when no fragment is found
        // in the container. The view restoration below still runs.
        try {
            fragmentManager.beginTransaction()
                    .remove(adViewFragment)
                    .commit();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ignore) {
        }
        findViewById(R.id.viewPager).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_navigation_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.adViewPager).setVisibility(View.GONE);
    }

    /**
     * Deletes a channel only when its name is one of the two fixed names checked here. The chat
     * channel made by createNotificationChannels has a different name, so it survives.
     */
    private static void deleteLowPriorityChannel(NotificationManager manager, NotificationChannel channel) {
        if (channel.getName().equals("不重要") || channel.getName().equals("普通")) {
            manager.deleteNotificationChannel(channel.getId());
        }
    }

    /**
     * Passed to SplashAdFragment.checkAndShowAd as its completion callback. The dismissal is
     * posted with runOnUiThread, so it works from whichever thread calls it. The null return fills
     * the Kotlin Unit result type.
     */
    private Unit dismissAdCallback(){
        MainActivity mainActivity = this;
        runOnUiThread(mainActivity::dismissAdFragment);
        return null;
    }

    /**
     * Runs on the UI thread from onMessageEvent case 8, after the services have been stopped. It
     * sends the user to LoginSelectionPage and finishes this activity.
     */
    private void showLoggedInElsewhere(){
        Toast.makeText(this, "您已在其他客户端登录", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, LoginSelectionPage.class));
        finish();
    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main_sgxy;
    }

    @Override
    public void initViewsAndEvents() {
        Log.d("WS-MainActivity", "initViewsAndEvents: 11");
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // The stored uid, or 0 when missing. It keys the per-user notification and young-mode
        // flags, and the profile response overwrites it later.
        userId = preferences.getLong("pOCXx_uid", 0L);

        // Created before showAdFragment adds it. The checkAndShowAd call at the end of this method
        // uses the same instance.
        adFragment = new SplashAdFragment();

        Intent launchIntent = getIntent();
        boolean userPasswordNotSet = launchIntent.getBooleanExtra("userPasswordNotSet", false);
        boolean showAd = launchIntent.getBooleanExtra("show_ad", false);
        Log.d("WS-MainActivity", "onStart: userPasswordNotSet:" + userPasswordNotSet + " show_ad:" + showAd);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MainApplication.getInstance().setWebViewDataDirectorySuffix(getBaseContext());
        }
        NetworkChangeNotifier.getInstance().init();
        // EventBus throws when the same subscriber registers twice, so a repeated run checks the
        // registration first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //启动持有初始化WebSocket Client的service
        initSocketService();
        //配置第三方sdk初始化
        MainApplication.getInstance().initThirdPartySdks();
        //创建通知渠道
        createNotificationChannels();
        // The profile request runs only with a token. Its response also updates userId, and it may
        // open learn content or the registration screen.
        if (TokenUtil.isLoggedIn()) {
            getPersonInfoRequest();
        }

        // initViewReferences must run first. setupTabs reads viewPager, bottomNavigationBar,
        // badgeConfig, fragments and studyCircleEnabled, which are all set there.
        initViewReferences();
        setupTabs();

        // Covers the pager and bottom bar with the ad container. For logged-in users, one of the
        // two paths at the end of this method removes it again.
        showAdFragment();
        // The message service gets the stored uid now. getPersonInfoRequest updates it when the
        // profile arrives.
        messageManagerService.setUserId(userId);
        messageManagerService.getMessageRequest();
        doRegisterReceiver();
        checkAppVersion();
        if (TokenUtil.isLoggedIn()) {
            showYoungModeDialogIfNeeded();
        }

        // Shared by the QQ share calls and by onActivityResult, which routes Tencent SDK results
        // back here. Each outcome shows a success, error or cancel toast.
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
            }
        };
        //向极光注册id
        startPushRegistrationThread();
        //清除角标
        JPushInterface.setBadgeNumber(this, 0);
        //请求获取通知权限
        checkNotificationPermission();

        // Starts the recorder service only when its companion reports no live instance, so running
        // this method again does not start it twice.
        if (TimeLapseRecorderService.Companion.getInstance() == null) {
            Log.d("WS-MainActivity", "TimeLapseRecorder2Service: serverInit");
            Intent prevIntent = new Intent(this, TimeLapseRecorderService.class);
            startService(prevIntent);
        }

        //保存androidId
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Stored only when the platform returns a non-empty value, so an earlier saved id is never
        // overwritten with an empty one.
        if (androidId != null && !androidId.isEmpty()) {
            preferences.edit().putString("androidId", androidId).apply();
        }

        // Guests stop here, before any ad handling.
        if (!TokenUtil.isLoggedIn()) {
            return;
        }
        // Without the show_ad extra (false by default), the ad container is hidden at once and
        // checkAndShowAd is skipped.
        if (!showAd) {
            Log.d("WS-MainActivity", "initViewsAndEvents: 非启动方式进入,不显示广告");
            dismissAdOnUiThread();
            return;
        }
        // The ad fragment decides whether to show an ad, and calls dismissAdCallback when it is
        // done.
        adFragment.checkAndShowAd(this, this::dismissAdCallback);
    }

    /**
     * Asks at most once per user. The flag key is the uid followed by show_ask_notification_auth,
     * so uid 42 gives 42show_ask_notification_auth. Both dialog buttons set that flag to true.
     */
    public final void checkNotificationPermission() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        long uid = preferences.getLong("pOCXx_uid", 0L);
        if (!preferences.getBoolean(uid + "show_ask_notification_auth", false)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            boolean notificationsEnabled;
            // NotificationManager.areNotificationsEnabled exists only from API 24, so older
            // versions use NotificationManagerCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationsEnabled = notificationManager.areNotificationsEnabled();
            } else {
                notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            }
            if (!notificationsEnabled) {
                CommonConfirmDialog dialog = new CommonConfirmDialog(this, true);
                dialog.setDialogTitle("申请通知权限");
                dialog.setMessage("开启通知权限后，您可以及时的\n收到道友邀请，聊天等通知。");
                dialog.setConfirmText("去设置");
                dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent();
                        int SDK_INT = Build.VERSION.SDK_INT;
                        if (SDK_INT >= Build.VERSION_CODES.O) {
                            // On devices matched by isHuaweiOrHonor, the app details settings page
                            // is opened instead of the per-channel page.
                            if (isHuaweiOrHonor()) {
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                // Points at the chat channel id created in
                                // createNotificationChannels, so the settings page opens on that
                                // channel.
                                String chanel = "20240523";
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, chanel);
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            }
                        } else if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }

                        // Set before launching, so the prompt is not repeated even when no
                        // settings activity exists.
                        preferences.edit().putBoolean(uid + "show_ask_notification_auth", true).apply();
                        // resolveActivity returns null when no activity handles the intent; in
                        // that case startActivity would throw, so it is skipped.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                });
                dialog.setCancelCallback(new CommonConfirmDialog.CancelCallback() {
                    @Override
                    public void onCancelClick() {
                        preferences.edit().putBoolean(uid + "show_ask_notification_auth", true).apply();
                    }
                });
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // Makes the dialog 80% of the display width; a 1080 px display gives 864 px.
                attributes.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                dialog.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * Brings this app's task to the foreground; MessageEvent codes 23 and 32 use it.
     */
    public void bringAppToFront() {
        // 获取 ActivityManager 实例
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // 判断 Android 版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            
            // getAppTasks lists only this app's tasks. The first task whose base activity belongs
            // to this package is moved to the front.
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            // 遍历任务从第一个任务开始
            for (ActivityManager.AppTask appTask : appTasks) {
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                if (taskInfo.baseActivity != null) {
                    // 获取该任务第一个 activity 的包名,与当前包名比较
                    if (taskInfo.baseActivity.getPackageName().equals(getPackageName())) {
                        // 如果匹配,则将任务移动到前台,然后结束循环
                        appTask.moveToFront();
                        break;
                    }
                }
            }
        } else {
            // 获取应用主 activity 的 intent
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Below API 23, the launcher intent is started with NEW_TASK and RESET_TASK_IF_NEEDED
            // to bring the task forward.
            if (intent != null) {
                // 在 intent 中设置一些标志,以便将 activity 放到前台
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // 启动该 activity
                startActivity(intent);
            }
        }
    }

    /**
     * Sends the fixed version string held in this method. handleNotificationMessage type 1010
     * calls checkVersionUpdate with 0 instead.
     */
    public final void checkAppVersion() {
        final String appVersion = "1.0.2";
        checkVersionUpdate(appVersion);
    }

    public final void checkVersionUpdate(String appVersion) {
        // Shows an upgrade dialog only when the server answers with type VERSION_UPDATE and a
        // non-null ext. Any other answer is only logged.
        WsHttpApi.INSTANCE.checkVersion(appVersion, new WsHttpApi.Callback<TipData>() {
            @Override
            public void onSuccess(TipData data) {
                Log.d("WS-MainActivity", "onSuccess: " + new Gson().toJson(data));

                if ("VERSION_UPDATE".equals(data.getType())) {
                    if (data.getExt() != null) {
                        VersionData version = data.getExt();
                        //是否不可跳过升级
                        boolean cannotSkip = version.isForceUpdate();
                        String url = version.getUrl();
                        // Showing a DialogFragment can throw, for example once the activity state
                        // has been saved. The error is logged and no dialog appears.
                        try {
                            UpgradeDialog dialog = new UpgradeDialog();
                            dialog.setForceUpdate(cannotSkip);
                            // A forced update shows the forced tip text; an optional one shows the
                            // normal tip.
                            String description = cannotSkip ? version.getForceTip() : version.getTip();
                            dialog.setDescription(description);

                            dialog.setChoiceListener((isOpenMarket) -> openUpdateUrl(url, isOpenMarket));
                            dialog.show(getSupportFragmentManager(), "UpgradeDialog");
                        } catch (Exception e) {
                            Log.e("WS-MainActivity", "onSuccess: 升级弹窗显示失败", e);
                        }
                    }
                }
            }

            // When the user picks the market, a market details URI for this package is tried
            // first. If starting it throws, for example because no app handles it, control falls
            // through to opening the url from the server.
            private void openUpdateUrl(String forceTip, Boolean isOpenMarket) {
                if (isOpenMarket) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        return;
                    } catch (Exception e) {
                    }
                }
                Uri uri = Uri.parse(forceTip);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Puts the invite text with the link on the clipboard and confirms with a toast. The invite
     * dialog's copy button uses it.
     */
    public final void copyInviteText(String userName, String link) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", userName + "送你一个结伴连麦学习邀请码，点击查看：" + link);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_LONG).show();
    }


    /**
     * Lets any thread run dismissAdFragment by posting it to the UI thread.
     */
    public final void dismissAdOnUiThread() {
        MainActivity mainActivity = this;
        runOnUiThread(() -> mainActivity.dismissAdFragment());
    }

    public final void setupTabs() {
        // Pages come straight from the fragments list, so a page's position equals its list index
        // and its bottom-bar tab index.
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
        //ViewPager缓存几个Fragment
        viewPager.setOffscreenPageLimit(2);
        //ViewPager禁止滑动
        viewPager.setUserInputEnabled(false);
        //ViewPager默认显示第一页
        viewPager.setCurrentItem(0, false);
        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.setActiveColor("#02A176").setInActiveColor(R.color.black).setBarBackgroundColor(R.color.white);
        bottomNavigationBar.addItem(new BottomTabItem(R.drawable.icon_tab_classroom_active, "自习室").setInactiveIconResource(R.drawable.icon_tab_classroom));
        // Adds the statistics tab only when the statistics page exists, so tab count and page
        // count stay equal: 4 of each when enabled, 3 when disabled.
        if (studyCircleEnabled) {
            bottomNavigationBar.addItem(new BottomTabItem(R.drawable.icon_tab_group_active, "数据统计").setInactiveIconResource(R.drawable.icon_tab_group));
        }
        // Only the message tab carries the badge. The badge is hidden right after initialise and
        // toggled by MessageEvent codes 29 and 30.
        bottomNavigationBar.addItem(new BottomTabItem(R.drawable.icon_tab_message_active, "消息").setInactiveIconResource(R.drawable.icon_tab_message).setBadgeItem(badgeConfig));
        bottomNavigationBar.addItem(new BottomTabItem(R.drawable.icon_tab_my_active, "我的").setInactiveIconResource(R.drawable.icon_tab_my));
        bottomNavigationBar.initialise();
        badgeConfig.hide(true);
        bottomNavigationBar.selectTab(0, false);

        // Selecting a tab switches pages without animation. Swiping is disabled, so pages change
        // only through this listener and the select calls in this class.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.TabSelectionListener() {
            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselected(int position) {
            }
        });

    }

    /**
     * Must run before setupTabs. initFragments needs studyCircleEnabled, which is read first.
     */
    public final void initViewReferences() {
        studyCircleEnabled = SharedPreUtil.getInstance().getPreferences().getBoolean("showStudyCircle", true);
        initFragments();
        viewPager = findViewById(R.id.viewPager);
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        badgeConfig = new BottomBadgeConfig()
                .setBorderWidth(1)
                .setBackgroundColorResource(R.color.base_red)
                .setText("")
                .setBorderWidth(10)
                .setHideOnSelect(false);
    }

    /**
     * On API 26 and above, deletes the low-priority channels, then creates the WeStudy group and a
     * high-importance chat channel with lights and vibration. It runs at startup and again from
     * JpushRegisterThread; creating a channel with an existing id does not add a second channel.
     */
    public final void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Each existing channel is passed to deleteLowPriorityChannel, which removes only
                // the two named ones.
                notificationManager.getNotificationChannels().forEach(channel -> deleteLowPriorityChannel(notificationManager, channel));
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("WeStudy", "消息通知"));
                NotificationChannel channel = new NotificationChannel("20240523", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
                channel.setGroup("WeStudy");
                channel.enableLights(true);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Creates fresh fragment instances on each call. homeFragment and messageFragment are kept in
     * fields because onMessageEvent and handleNotificationMessage call them directly.
     */
    public final void initFragments() {
        homeFragment = new HomeFragment();
        messageFragment = new MessageFragmentKotlin();
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        if (studyCircleEnabled) {
            fragments.add(new LearnStatisticsFragment());
        }
        fragments.add(messageFragment);
        fragments.add(new NewMyFragment());
        Log.d("WS-MainActivity", "initFragments: " + fragments);
    }

    /**
     * Sends the stored push registration id to the server, and does nothing when no id is stored.
     */
    public final void reportJpushId() {
        SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance();
        String jpushId = sharedPreUtil.getPreferences().getString("sp_key_jpush_id", "");
        if (TextUtils.isEmpty(jpushId)) {
            return;
        }
        ApiClient.getInstance().create(UserApi.class).updateDevice(jpushId, "").enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body != null) {
                    body.getCode();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Starts the helper thread that registers the push id after a 3000 ms delay.
     */
    public final void startPushRegistrationThread() {
        new JpushRegisterThread().start();
    }

    /**
     * The thread only hosts a Looper. run posts registerJpushId to mainHandler, so the
     * registration itself runs on the main thread 3000 ms later and then ends this thread's loop
     * through mLooper.
     */
    public class JpushRegisterThread extends Thread {
        /**
         * Set in run before the delayed post, so it is non-null when registerJpushId reads it.
         */
        public Looper mLooper;

        private void registerJpushId() {
            SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance();
            SharedPreferences preferences = sharedPreUtil.getPreferences();
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            Log.i("JIGUANG-dev", "getRegistrationID=" + registrationID);
            // Saves the registration id only when none is stored yet, so an earlier id is kept.
            String pid = preferences.getString("sp_key_jpush_id", "");
            if (TextUtils.isEmpty(pid)) {
                preferences.edit().putString("sp_key_jpush_id", registrationID).apply();
            }
            if (TokenUtil.isLoggedIn()) {
                reportJpushId();
            }
            createNotificationChannels();
            // quitSafely lets Looper.loop in run return after pending messages, so the helper
            // thread finishes.
            mLooper.quitSafely();
        }

        @Override
        public void run() {
            Looper.prepare();
            mLooper = Looper.myLooper();
            JpushRegisterThread that = this;
            mainHandler.postDelayed(that::registerJpushId, 3000);
            Looper.loop();
        }
    }

    /**
     * Case-insensitive match of Build.MANUFACTURER against the two listed names. Only the
     * notification settings choice uses it.
     */
    public final boolean isHuaweiOrHonor() {
        String manufacturer = Build.MANUFACTURER;
        return "Huawei".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }

    /**
     * Undoes the registrations made in initViewsAndEvents and drops every pending mainHandler
     * callback, so no delayed task touches a destroyed activity.
     */
    @Override
    public void destroyViewAndThing() {
        NetworkChangeNotifier.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        doUnRegisterReceiver();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back press shows a toast and arms backPressed for 2000 ms; a second press
        // within that window finishes the activity. Returning true consumes the back key-down, so
        // it does not reach onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressed) {
                finish();
            } else {
                backPressed = true;
                Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
                mainHandler.postDelayed(this::resetBackPressed, 2000);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers the message service's chat receiver for the live chat broadcast action.
     * doUnRegisterReceiver in destroyViewAndThing unregisters it.
     */
    public final void doRegisterReceiver() {
        IntentFilter filter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        if (messageManagerService == null) {
            return;
        }
        registerReceiver(messageManagerService.getChatMessageReceiver(), filter);
    }

    public final void doUnRegisterReceiver() {
        unregisterReceiver(messageManagerService.getChatMessageReceiver());
    }

    /**
     * Routes a push payload by type. Group types open the group member page, chat types switch to
     * the message tab and open the chat, and 1010 rechecks the version. Diary types open the
     * diary, 1030 opens an event page, and unknown types do nothing. A null message returns after
     * logging.
     */
    public void handleNotificationMessage(notificationExtrasMessage extrasMessage) {
        Log.d("WS-MainActivity", new Gson().toJson(extrasMessage));
        if (extrasMessage == null) {
            return;
        }
        int type = extrasMessage.getType();

        switch (type) {
            case 2, 213, 214: {
                Intent intent = new Intent(this, GroupMemActivityKt.class);
                intent.putExtra("groupId", extrasMessage.getGroupId());
                // The group's name is taken from the payload's userName field.
                intent.putExtra("groupName", extrasMessage.getUserName());
                intent.putExtra("groupAvatarUrl", extrasMessage.getLargeIcon());
                startActivity(intent);
                break;
            }
            // Switches to the message tab and attaches the service to the fragment before openChat
            // runs.
            case 1, 104, 760, 811: {
                if (messageManagerService == null) {
                    return;
                }
                selectMessageTab();
                messageFragment.attachMessageService(messageManagerService);
                messageFragment.openChat(this, extrasMessage);
                break;
            }
            case 1010: {
                checkVersionUpdate("0");
                break;
            }
            case 801, 802: {
                if (messageManagerService == null) {
                    return;
                }
                selectMessageTab();
                messageFragment.attachMessageService(messageManagerService);
                messageFragment.openChat(this, extrasMessage);
                break;
            }
            // The diary id arrives as a string. If it does not parse as an int, the exception is
            // ignored and no page opens.
            case 601, 604, 700: {
                try {
                    Intent intent = new Intent(this, DiaryDetailActivity.class);
                    intent.putExtra("diaryId", Integer.parseInt(extrasMessage.getDiaryId()));
                    startActivity(intent);
                } catch (Exception ignore) {
                }
                break;
            }
            case 1020: {
                try {
                    Intent intent = new Intent(this, DiaryDetailActivity.class);
                    intent.putExtra("diaryId", Integer.parseInt(extrasMessage.getDiaryId()));
                    startActivity(intent);
                } catch (Exception ignore) {
                }
                break;
            }
            case 1030: {
                Intent intent = new Intent(this, MemberEventPageActivity.class);
                intent.putExtra("url", extrasMessage.getEventUrl());
                startActivity(intent);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Called when the profile status is 2. For each list item with status 2, it opens the
     * learn-time detail page with that item's content, background and mode. Minutes are added only
     * for mode 2, so mode 1 gets no min extra.
     */
    public final void loadLearnContent() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                LearnContentListResponse body = response.body();
                if (body != null) {
                    List<LearnContentBean> data = body.getData();
                    if (data != null && data.size() > 0) {
                        for (LearnContentBean datum : data) {
                            if (datum.getStatus() == 2) {
                                if (datum.getStatus() == 1) {
                                    return;
                                } else {
                                    int model = datum.getModel();
                                    Intent intent = new Intent(MainActivity.this, LearnTimeDetailKotlinActivity.class);
                                    intent.putExtra("contentId", datum.getId());
                                    intent.putExtra("mode", model);
                                    intent.putExtra("learnContent", datum.getContent());
                                    intent.putExtra("bgId", datum.getBackgroundId());
                                    intent.putExtra("bgUrl", datum.getBackgroundUrl());
                                    intent.putExtra("bgText", datum.getCopy());
                                    intent.putExtra("inMode", datum.isSteep());
                                    if (model == 2) {
                                        intent.putExtra("min", datum.getMinutes());
                                    }
                                    // REORDER_TO_FRONT brings an existing detail activity in the
                                    // task forward instead of stacking a new one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the signed-in user's profile. On code 0 it caches name, invite code and id in fields,
     * saves hours, invite code and the verified flag to preferences, then branches on status and
     * first login. A null body, any other code or a network failure shows the same failure toast.
     */
    public final void getPersonInfoRequest() {
        ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        personalInfo = body.getData();
                        userName = personalInfo.getName();
                        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                        preferences.edit().putFloat("StudyHours", personalInfo.getStudyHours()).apply();
                        preferences.edit().putString("inviteCode", personalInfo.getInviteCode()).apply();
                        preferences.edit().putInt("verified", personalInfo.isVerified()).apply();
                        inviteCode = personalInfo.getInviteCode();
                        // Replaces the uid read from preferences, and the message service is
                        // updated to match.
                        userId = personalInfo.getId();
                        if (messageManagerService != null) {
                            messageManagerService.setUserId(userId);
                        }
                        int status = personalInfo.getStatus();
                        if (status == 2) {
                            loadLearnContent();
                        }
                        // Only a first login with age 0 leads to the registration info screen,
                        // 1400 ms later.
                        if (personalInfo.isFirstLogin()){
                            int age = personalInfo.getAge();
                            if (age == 0){
                                scheduleRegistrationTransition();
                            }
                        }
                        return;
                    }
                }
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The message page index depends on the optional statistics page: 2 when it exists, 1
     * otherwise. Both the pager and the bar are set, so they stay in step.
     */
    public final void selectMessageTab() {
        int tab = studyCircleEnabled ? 2 : 1;
        viewPager.setCurrentItem(tab, false);
        bottomNavigationBar.selectTab(tab, false);
    }

    /**
     * Index 1 is the statistics page only when studyCircleEnabled, and onMessageEvent case 26
     * checks that before calling.
     */
    public final void selectStatisticsTab() {
        int tab = 1;
        viewPager.setCurrentItem(tab, false);
        bottomNavigationBar.selectTab(tab, false);
    }

    /**
     * Runs startRegistrationTransition 1400 ms later through mainHandler, so destroyViewAndThing
     * can cancel it.
     */
    public final void scheduleRegistrationTransition() {
        MainActivity activity = this;
        mainHandler.postDelayed(activity::startRegistrationTransition, 1400);
    }

    /**
     * Starts the socket service. On API 21 and above it also starts the check service and binds to
     * the socket service, so socketConnection receives its binder.
     */
    public final void initSocketService() {
        GlobalSocketService.start(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, GlobalCheckService.class));
            Intent eventIntent = new Intent(this, GlobalSocketService.class);
            bindService(eventIntent, socketConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Channel 1 shares to QQ and channel 2 shares a web page with the default image; any other
     * value shares nothing. The invite dialog passes 1 for QQ and 2 for Qzone.
     */
    public final void shareInviteByChannel(String link, String userName, int shareChannel) {
        if (shareChannel == 1) {
            QqShareUtil.shareInviteToQq(this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, shareListener);
        } else if (shareChannel == 2) {
            QqShareUtil.shareWebpageWithDefaultImage(this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, shareListener);
        }
    }

    /**
     * Keeps bitmap loading off the main thread; ShareImageTask then posts the share back to the UI
     * thread. The invite dialog passes channel 1 for WeChat and 2 for moments.
     */
    public final void shareInviteImage(String link, String userName, int shareChannel) {
        new Thread(new ShareImageTask(this, ApiClient.pictureUrl("https://api-test.app.example/", "activities/invite_share.png"), link, userName, shareChannel)).start();
    }

    /**
     * Loads the share image on a new thread. On the UI thread it encodes the image as PNG at
     * quality 100 and keeps the returned share handler, so onNewIntent can report the result.
     */
    public final void shareInviteToWeibo(String link, String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri parse = Uri.parse(ApiClient.pictureUrl("https://api-test.app.example/", "activities/invite_share.png"));
                Bitmap bitmap = WechatUtil.loadBitmap(MainActivity.this, parse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 将 Bitmap 编码为 PNG 字节数组后分享到微博
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                        final byte[] array = buffer.toByteArray();
                        weiboShareHandler = WeiboUtil.shareToWeibo(weiboShareHandler, MainActivity.this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, array);
                    }
                });
            }
        }).start();
    }

    /**
     * Each share button maps to one helper with a fixed channel number. The dialog shows
     * inviteCode, which is null until the profile request succeeds.
     */
    public final void showInviteCodeDialog(String link) {
        InviteCodeShareDialog dialog = new InviteCodeShareDialog();
        dialog.setInviteCode(inviteCode);
        dialog.setListener(new InviteCodeShareDialog.ShareListener() {
            @Override
            public void onWechatShare() {
                shareInviteImage(link, userName, 1);
            }

            @Override
            public void onWxCircleShare() {
                shareInviteImage(link, userName, 2);
            }

            @Override
            public void onQzoneShare() {
                shareInviteByChannel(link, userName, 2);
            }

            @Override
            public void onWeiboShare() {
                shareInviteToWeibo(link, userName);
            }

            @Override
            public void onQqShare() {
                shareInviteByChannel(link, userName, 1);
            }

            @Override
            public void onCopyCode() {
                copyInviteText(userName, link);
            }
        });
        dialog.show(getSupportFragmentManager(), "inviteCodeShareDialog");
    }

    /**
     * Holds everything the share needs. It runs on a worker thread, then hands the loaded bitmap
     * to ShareImageUiTask on the UI thread.
     */
    private class ShareImageTask implements Runnable {
        private final MainActivity mainActivity;
        private final String imageUrl;
        private final String link;
        private final String userName;
        private final int shareChannel;

        public ShareImageTask(MainActivity activity, String imageUrl, String link, String userName, int shareChannel) {
            this.mainActivity = activity;
            this.imageUrl = imageUrl;
            this.link = link;
            this.userName = userName;
            this.shareChannel = shareChannel;
        }

        @Override
        public void run() {
            Uri parse = Uri.parse(imageUrl);
            Bitmap bitmap = WechatUtil.loadBitmap(mainActivity, parse);
            mainActivity.runOnUiThread(new ShareImageUiTask(this,bitmap));
        }
        private class ShareImageUiTask implements Runnable {
            private final ShareImageTask shareImageTask;
            private final Bitmap bitmap;
            public ShareImageUiTask(ShareImageTask shareImageTask, Bitmap bitmap) {
                this.shareImageTask = shareImageTask;
                this.bitmap = bitmap;
            }
            @Override
            public void run() {
                WechatUtil.shareWebpageToWechat(shareImageTask.mainActivity, shareImageTask.link, "我想和你一起连麦学习", shareImageTask.userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", bitmap, shareImageTask.shareChannel);
            }
        }
    }

    /**
     * Adds the ad fragment and hides the pager and bottom bar; dismissAdFragment reverses each of
     * these steps.
     */
    public final void showAdFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.adViewPager, adFragment);
        transaction.commit();
        findViewById(R.id.bottom_navigation_bar).setVisibility(View.GONE);
        findViewById(R.id.viewPager).setVisibility(View.GONE);
    }

    /**
     * Shows YoungModeDialog only while the per-user flag, the uid followed by show_young_terms, is
     * false. This class reads the flag but never writes it.
     */
    public final void showYoungModeDialogIfNeeded() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        long uid = preferences.getLong("pOCXx_uid", 0L);
        if (!preferences.getBoolean(uid + "show_young_terms", false)) {
            YoungModeDialog youngModeDialog = new YoungModeDialog();
            youngModeDialog.show(getSupportFragmentManager(), "YoungModeDialog");
        }
    }

    /**
     * Sets Y-axis shared-axis exit and reenter transitions on the start_activity view. It then
     * starts the registration info page with a scene transition bundle and passes the axis as an
     * extra.
     */
    private void startRegistrationTransition() {
        MaterialSharedAxis exit = new MaterialSharedAxis(MaterialSharedAxis.Y, true);
        exit.addTarget(R.id.start_activity);
        getWindow().setExitTransition(exit);
        MaterialSharedAxis reenter = new MaterialSharedAxis(MaterialSharedAxis.Y, false);
        reenter.addTarget(R.id.start_activity);
        getWindow().setReenterTransition(reenter);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
        Intent intent = new Intent(this, UserRegistrationInfoActivity.class);
        intent.putExtra("activity_shared_axis_axis", MaterialSharedAxis.Y);
        startActivity(intent, options.toBundle());
    }

    /**
     * Every result is forwarded to the Tencent SDK, so QQ share outcomes reach shareListener.
     * Request 10100 with one of the three listed result codes is also passed to handleResultData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                com.tencent.tauth.Tencent.handleResultData(data, shareListener);
            }
        }
    }

    /**
     * A back key that reaches this method opens the home screen instead of finishing, leaving this
     * activity in the background.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键回到桌面
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * EventBus delivers on the main thread. Codes: 13 home tab, 22 invite dialog, 23 bring to
     * front, 24 to 26 reorder this activity to the front and change page, 27 last push message, 28
     * log upload, 29 and 30 badge, 31 vlog list, 32 deeplink room, 8 logged in elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Intent intent = getIntent();
        // The flag is added to this activity's own launch intent, so startActivity in cases 24 to
        // 26 brings the existing instance forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Log.d("TAG", ": getFromScreen" + event.getFromScreen());
        switch (event.getFromScreen()) {

            case 13://回到首页

                bottomNavigationBar.selectTab(0, false);
                viewPager.setCurrentItem(0, false);
                // Posts code 14 after switching to the home tab. This switch ignores 14, so the
                // event does not loop back here.
                EventBus.getDefault().post(new MessageEvent(14));

                break;
            case 22:
                // inviteCode is null until getPersonInfoRequest succeeds; until then the link ends
                // in the text null.
                String inviteLink = "https://openapi.app.example/invite.html?code=" + inviteCode;
                showInviteCodeDialog(inviteLink);
                break;
            case 23:
                bringAppToFront();
                break;
            case 24:
                startActivity(intent);
                homeFragment.showPrimaryPage();
                break;
            case 25:
                startActivity(intent);
                homeFragment.showSecondaryPage();
                break;
            case 26:
                startActivity(intent);
                // Without the statistics page, index 1 is the message page. The tab is therefore
                // left unchanged and a toast is shown instead.
                if (!studyCircleEnabled) {
                    Toast.makeText(getApplicationContext(), "未启用学习圈", Toast.LENGTH_LONG).show();
                    return;
                }
                selectStatisticsTab();
                break;
            case 27:
                handleNotificationMessage(PushMessageService.lastNotificationMessage);
                break;

            case 28: {
                Log.d("WS-MainActivity", "onMessageEvent: 上传log");
                try {
                    uploadLogFile();
                } catch (FileNotFoundException e) {
                    Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 29: {
                badgeConfig.hide(true);
                break;
            }

            case 30: {
                badgeConfig.show(true);
                break;
            }
            case 31: {
                startActivity(new Intent(this, VlogVideoListActivity.class));
                break;
            }
            case 32: {
                bringAppToFront();
                // Reads the room id kept by the deeplink activity; openRoom ignores ids below 1.
                int roomId = DeeplinkWeStudyActivity.getRoomId();
                openRoom(roomId);
                break;
            }
            // Stops the float live, check and socket services, and restarts the app from its
            // launcher intent with a cleared task. The login prompt is shown only the first time.
            case 8:
                Intent floatLiveIntent = new Intent(this, FloatLiveService.class);
                if (ServiceUtil.isServiceRunning(this, FloatLiveService.class)) {
                    stopService(floatLiveIntent);
                }
                //关闭服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GlobalCheckService.stop();
                }
                Intent socketServiceIntent = new Intent(this, GlobalSocketService.class);
                if (ServiceUtil.isServiceRunning(this, GlobalSocketService.class)) {
                    stopService(socketServiceIntent);
                }
                try {
                    Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // CLEAR_TASK replaces the whole task stack. getLaunchIntentForPackage can
                    // return null, and the resulting exception is caught and printed.
                    launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.instance.startActivity(launcher);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("WS-MainActivity", "onMessageEvent: TOKEN_KILL " + tokenKilled);
                if (tokenKilled) {
                    break;
                }
                tokenKilled = true;
                runOnUiThread(this::showLoggedInElsewhere);
                break;
            default:
                break;
        }
    }

    @NetWorkMonitor(monitorFilter = {NetworkType.GPRS, NetworkType.NONE, NetworkType.WIFI})
    public void onNetWorkStateChange(NetworkType netWorkType) {
        Log.w("MainActivity", "监听到网络变化，当前网络" + netWorkType.name());
        // Compares enum names. NONE only warns, while WIFI and GPRS also ask the current video
        // channel adaptor, if there is one, to rejoin.
        if (netWorkType.name().equals("NONE")) {
            Toast.makeText(getApplicationContext(), "当前网络不可用，请检查网络连接", Toast.LENGTH_LONG).show();
        } else if (netWorkType.name().equals("WIFI")) {
            Toast.makeText(getApplicationContext(), "当前网络为WiFi", Toast.LENGTH_LONG).show();
            RtcEngineOpenViduAdaptor instance = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();
            if (instance != null) {
                instance.reJoinChannelWhenNetworkChanged();
            }
        } else if (netWorkType.name().equals("GPRS")) {
            Toast.makeText(getApplicationContext(), "当前网络为移动网络", Toast.LENGTH_LONG).show();
            RtcEngineOpenViduAdaptor instance = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();
            if (instance != null) {
                instance.reJoinChannelWhenNetworkChanged();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboShareHandler is set only after shareInviteToWeibo has run. The SDK reads the share
        // result from the new intent.
        if (weiboShareHandler != null) {
            weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The extras are removed after reading, so a later onStart with the same intent does not
        // reopen the room or the message.
        Intent intent = getIntent();
        boolean notificationMessageHandled = intent.getBooleanExtra("notifyMessageOpened", false);
        boolean openRoomFromDeeplink = intent.getBooleanExtra("open_room", false);
        intent.removeExtra("open_room");
        intent.removeExtra("notifyMessageOpened");
        Log.d("WS-MainActivity", "onStart: open_room:" + openRoomFromDeeplink + " notifyMessageOpened:" + notificationMessageHandled);
        // Handled 600 ms later through mainHandler, so the call is dropped if the activity is
        // destroyed first.
        mainHandler.postDelayed(() -> handleStartIntent(openRoomFromDeeplink, notificationMessageHandled), 600);
    }

    private void handleStartIntent(boolean openRoomFromDeeplink, boolean isNotificationMessageHandled) {
        if (openRoomFromDeeplink) {
            openRoom(DeeplinkWeStudyActivity.getRoomId());
        }
        if (isNotificationMessageHandled) {
            notificationExtrasMessage m = PushMessageService.lastNotificationMessage;
            handleNotificationMessage(m);
        }
    }


    /**
     * Compresses the logs to a zip Uri, reads it into memory and uploads it as the multipart field
     * file, named with the current millisecond time plus .zip. A null Uri or stream ends the call
     * silently. A file that cannot be opened throws to the caller, and onMessageEvent case 28
     * shows a toast for it.
     */
    public final void uploadLogFile() throws FileNotFoundException {
        Uri uri = LogcatManager.INSTANCE.compressLogs(this);
        if (uri == null) {
            return;
        }
        InputStream inputStream = getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            return;
        }
        try {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            RequestBody body = RequestBody.create(MediaType.parse("application/zip"), bytes);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("file", System.currentTimeMillis() + ".zip", body);
            WsHttpApi.INSTANCE.uploadLog(userId, builder.build(), new WsHttpApi.Callback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.d("TAG", "onSuccess: json = :" + new Gson().toJson(json));
                }

                @Override
                public void onError(Throwable exception) {
                    Toast.makeText(MainActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ids below 1 are ignored. Otherwise RoomJoiner opens a non-private room for userId and
     * reports any error through showToast.
     */
    public void openRoom(int roomId) {
        Log.d("WS-MainActivity", "wsOpenRoom: roomId:" + roomId);
        if (roomId < 1) {
            return;
        }
        MainActivity that = this;
        new RoomJoiner()
                .setContext(this)
                .setRoomId(roomId)
                .setUserId(userId)
                .setPrivateRoom(false)
                .setOnError(that::showToast)
                .startActivity();

    }

    /**
     * Returns null to fit the Kotlin Unit-returning callback that RoomJoiner.setOnError expects.
     */
    private Unit showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        return null;
    }

}
