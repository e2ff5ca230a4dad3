/*
 * Runs a live study room screen: it joins, creates or rejoins a room through REST calls and
 * connects a video channel through a WorkerThread. It keeps the on-mic publisher list, the
 * audience list, the per-user video surfaces and the role-specific bottom bars in step with what
 * the server reports. Chat goes out over the websocket of a bound GlobalSocketService. Room events
 * arrive as in-app broadcasts handled by ChatMessageReceiver, which adds chat lines and triggers
 * room refreshes, mic and role changes or exit. The call order matters: onCreate builds the lists,
 * views and service binding; a granted camera permission leads to initWorkerThread and then
 * workThreadInited, which starts the join flow; deInitUIandEvent leaves the channel and releases
 * surfaces, receivers, timers and the binding.
 */
package com.sy.westudy.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.ApplyListResponse;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.ChatMessage;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.bean.RequestMic;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.model.EngineConfig;
import com.sy.westudy.live.model.WorkerThread;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;
import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.service.VideoFloatingService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.live.ui.AudienceAdapter;
import com.sy.westudy.live.ui.BaseActivity;
import com.sy.westudy.live.ui.ChatViewAdapter;
import com.sy.westudy.live.ui.CloseRoomPopWindow;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.live.ui.RequestMicPopWindow;
import com.sy.westudy.live.ui.VideoViewAdapter;
import com.sy.westudy.user.activity.IdentityVerificationActivity;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UserExperienceBean;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ApplyMicDialog;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CommonNoticeDialog;
import com.sy.westudy.widgets.IdentityReminder;
import com.sy.westudy.widgets.LiveRoomExitDialog;
import com.sy.westudy.widgets.LiveTimeUpDialog;
import com.sy.westudy.widgets.RequestMicListDialog;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.sy.westudy.widgets.WaitRoomConfirmDialog;
import com.sy.westudy.widgets.bubble.BubbleLayout;
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.NetworkMonitor;
import org.webrtc.SurfaceViewRenderer;

import org.greenrobot.eventbus.EventBus;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.FileUtil;
import app.util.KeyboardObserver;
import app.util.LayoutParamsUtil;
import app.util.LogUtils;
import app.util.ScreenUtil;
import app.util.ServiceUtil;
import app.util.TokenUtil;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class OpenViduActivity extends BaseActivity {

    /**
     * Log tag shared by the Log.d/Log.i calls in this class; LogUtils calls mostly pass their own
     * tags.
     */
    private static final String TAG = "WS-" + OpenViduActivity.class.getSimpleName();

    /**
     * Role codes compared with the userRole values in server room data; updateTopAndBottomBar
     * picks one of three bottom bars from them, and ROLE_GUEST and ROLE_AUDIENCE share the
     * audience bar.
     */
    public static final int ROLE_ROOM_OWNER = 0;
    public static final int ROLE_BROADCAST = 1;
    public static final int ROLE_AUDIENCE = 2;
    public static final int ROLE_GUEST = 3;

    /**
     * Action the ChatMessageReceiver is registered for in doRegisterReceiver; it is registered as
     * not exported, so broadcasts from other apps are not delivered to it.
     */
    public static final String CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver";

    /**
     * Own user id, first read from shared preferences in onCreate (-1 when absent) and read again
     * in workThreadInited from either the launch intent or preferences; it keys this user's entry
     * in mUidSurface.
     */
    public long userId;
    /**
     * Room id kept as a string; it stays null until workThreadInited or onJoinChannelSuccess sets
     * it, and most request methods return early while it is null because they pass it through
     * Integer.parseInt.
     */
    public String channel;
    /**
     * Filled by getPersonInfoRequest and handed to the share dialog opened from the video list's
     * invite button; it stays null until that request succeeds.
     */
    String inviteCode;
    /**
     * Receives wired-headset plug and Bluetooth headset connection broadcasts; registered in
     * doRegisterReceiver and unregistered in doUnRegisterReceiver.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Role as last reported by the server, refreshed from every room-info response and set to
     * ROLE_AUDIENCE locally by noVipXiamai; it decides which exit dialog is shown, whether mic
     * clicks obey the room-wide mute, and which branches of the socket handlers run.
     */
    int backUserRole = ROLE_ROOM_OWNER;
    /**
     * Room-wide mic state from the server or from a 310 message; while it is 0, a non-owner's own
     * mic button only shows a toast and openAndCloseMic's passive mode keeps the local stream
     * muted.
     */
    int backRoomMIcState = 1;
    /**
     * Request code matched in onActivityResult, where the returned "name" extra replaces the room
     * title.
     */
    private static final int EDIT_ROOM_CODE = 0x45;

    /**
     * The member strip, chat list and video grid; each is looked up in its init method during
     * onCreate and later code assumes they are set.
     */
    public RecyclerView recyclerViewMember;
    public RecyclerView recyclerViewChat;
    public RecyclerView recyclerViewVideo;
    private AudienceAdapter audienceAdapter;
    /**
     * Created once by initWorkerThread after the camera permission is granted; worker() returns it
     * directly, so it is null before then and many callers check worker() before using the engine.
     */
    public WorkerThread mWorkerThread;
    /**
     * Set by joinChannel and showAgoraVideo; the 301 handler calls showAgoraVideo only while it is
     * false.
     */
    private boolean isAgoraControl;
    /**
     * Created and registered in doRegisterReceiver, unregistered in doUnRegisterReceiver.
     */
    private ChatMessageReceiver chatMessageReceiver;
    public ChatViewAdapter chatViewAdapter;
    public VideoViewAdapter videoViewAdapter;
    /**
     * The chat, audience and publisher lists are handed to adapters by reference, so every later
     * refresh changes them in place with clear and addAll instead of replacing the objects.
     */
    public List<ChatMessage> chatMessageList;
    public List<Audiences> mAudiences;
    public List<Publishers> mUidsPublishers;
    /**
     * Maps a publisher's user id to its video renderer; VideoViewAdapter and WorkerThread receive
     * this same map, updateRoomUI adds and removes entries to match the publisher list, and
     * deInitUIandEvent releases all of them.
     */
    public HashMap<Long, View> mUidSurface;
    private ImageView notification;
    public ImageView more;
    public ImageView roomStatus;
    public ImageView mic_all;
    public ImageView mic_open;
    public ImageView bc_mic;
    public TextView shangmaiState;
    private TextView room;
    public LinearLayout layoutBcRoomBottom;
    public LinearLayout layoutBcBottom;
    public LinearLayout layoutAuBottom;
    public LinearLayout shangmai;
    private TextView audienceNum;
    // 房主userId
    long roomOwnerId;
    /**
     * Room title from the latest room data, reused as the share title when inviting others.
     */
    String roomName;
    /**
     * Room avatar URL from room data, used as the share thumbnail.
     */
    public String roomAvatarUrl;
    /**
     * Room id reported by the join and create responses.
     */
    private int studyRoomId;
    // 本人麦克风状态 1:开 0:关
    private int userMicState = 0;
    // 申请连麦者列表
    private List<RequestMic> requestMicList = new ArrayList<>();

    /**
     * Intent used to bind GlobalSocketService in initSocketService.
     */
    public Intent serviceIntent;
    /**
     * Bound service and its socket; both stay null until onServiceConnected runs, because binding
     * completes asynchronously after bindService returns, so senders check liveMessageSocket
     * before use.
     */
    private GlobalSocketService liveSocketService;
    LiveMessageSocket liveMessageSocket;
    /**
     * bindSocketSuccFlag holds bindService's return value and bindSocketFlag is set after the
     * call; deInitUIandEvent unbinds only when both are true and clears bindSocketFlag so it
     * cannot unbind twice.
     */
    private boolean bindSocketSuccFlag;
    private boolean bindSocketFlag;
    private GlobalSocketService.JWebSocketClientBinder binder;
    /**
     * Caches the service and its liveMessageSocket once binding finishes; the methods that send
     * chat or set the socket channel depend on these references.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.log(TAG, "服务与活动成功绑定");
            binder = (GlobalSocketService.JWebSocketClientBinder) service;
            liveSocketService = binder.getService();
            liveMessageSocket = liveSocketService.liveMessageSocket;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnection is only logged; the cached service and socket references are kept.
            LogUtils.log(TAG, "服务与活动成功断开");
        }
    };

    /**
     * Close types chosen from the owner's more menu; bottomCloseDialog uses them to pick the
     * confirmation title and whether exit, close or leave-mic is requested.
     */
    private static final int CLOSE_TYPE_EXIT = 1;
    private static final int CLOSE_TYPE = 2;
    private static final int CLOSE_TYPE_XIA_MIC = 3;
    /**
     * Main app preferences from SharedPreUtil, read for the user id, the leave state and the
     * auto-accept default.
     */
    public SharedPreferences preferences;
    /**
     * Room-size toggle, visible only when more than two publishers are on mic.
     */
    private LinearLayout roomSize;
    public ImageView floatingVideoButton;
    /**
     * Switch for automatic approval of mic requests; autoAccept is the effective value used by
     * getApplyListRequest, and isSettingChecked blocks the switch listener while it changes the
     * switch itself.
     */
    private Switch mlAutoAccept;
    private boolean autoAccept = false;
    private boolean isSettingChecked = false;
    /**
     * True when the user's VIP data carries a free live trial; it makes shangMai start the trial
     * countdown and lets a 350 message end the trial.
     */
    private boolean isExperience;
    /**
     * Countdown for the free trial, created in cacuRemainTime and cancelled on leaving the mic, on
     * trial cancel and in deInitUIandEvent.
     */
    private CountDownTimer noVipLiveTimer;
    /**
     * Time-up and buy dialogs for the owner and for a broadcaster; cancelExperience dismisses
     * whichever of them is visible.
     */
    private LiveTimeUpDialog bcTimeUpDialog;
    private LiveTimeUpDialog ownerTimeUpDialog;
    /**
     * Remaining trial time in milliseconds, computed as the server's free time times 60 000, so 10
     * gives 600 000 ms.
     */
    private long noVipLiveLeftTime;
    /**
     * Whether publisherNumber has reached roomPublisherMax; the audience bar then shows a full
     * label instead of the apply button.
     */
    private boolean isMicFull;
    /**
     * Identity verification flag from the profile request; an unverified user is sent to the
     * identity reminder before applying for the mic.
     */
    private boolean verified;
    /**
     * Leave state read from preferences at start; getPersonInfoRequest writes the same "leave" key
     * from the profile.
     */
    private int leaveState;
    private String name;
    private String phone;
    private WbShareHandler wbShareHandler;
    public SharedPreferences debugPreferences;
    /**
     * Dialog listing pending mic requests for the owner, reused while visible and refreshed by
     * getApplyListRequest.
     */
    private RequestMicListDialog requestMicListDialog;
    /**
     * Waiting dialog shown after a successful mic application; it is dismissed when the user goes
     * on mic, when the room fills, or on a 316 message.
     */
    private WaitRoomConfirmDialog waitRoomConfirmDialog;
    private LiveTimeUpDialog ownLiveBuyDialog;
    private LiveTimeUpDialog bcLiveBuyDialog;
    // 网络异常离开房间时的提示框
    private AlertDialog dialog;
    /**
     * Explanation bubble shown while a runtime permission request is pending; dismissed and
     * cleared once the result arrives or the permission is already granted.
     */
    private RequestMicPopWindow requestPermissionInfoPopWindow;
    /**
     * True between onSaveInstanceState and the next onResume or onRestoreInstanceState;
     * cancelExperience does nothing while it is set, because dismissing dialog fragments after
     * state is saved throws.
     */
    public boolean saveInstanceStateIsInvoked = false;
    /**
     * Manages the floating mini-video overlay used when the user leaves this screen during a live
     * session.
     */
    private VideoFloatingService videoFloatingService = new VideoFloatingService();

    /**
     * Receives results of Tencent shares forwarded from onActivityResult; toasts use the
     * application instance so they can show after this activity goes away.
     */
    private IUiListener mIUiListener = new IUiListener() {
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
        }
    };

    /**
     * Builds the room screen in a fixed order: the socket service is started and bound, receivers
     * registered, the three lists and bottom bars set up, the bar chosen from the launch role,
     * then click handlers, the auto-accept switch and the floating-video button are wired; joining
     * the room happens later, in workThreadInited, after the camera permission is granted.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora);

        // Debug preferences; the floating-video click reads "isNormalUserPopup" from them.
        SharedPreferences debugPrefs = getSharedPreferences("debug_prefs", Context.MODE_PRIVATE);
        debugPrefs.getBoolean("AllowScreenshot", false);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The stored "leave" state is read before the profile request, which may overwrite it
        // asynchronously.
        preferences = SharedPreUtil.getInstance().getPreferences();
        leaveState = preferences.getInt("leave", 0);
        // Only logged-in users fetch the profile here; without it verified stays false and
        // inviteCode stays null until a later request.
        if (TokenUtil.isLoggedIn()) {
            getPersonInfoRequest();
        }

        roomSize = findViewById(R.id.roomSize);
        roomStatus = findViewById(R.id.roomStatus);
        floatingVideoButton = findViewById(R.id.floatingVideoButton);
        mlAutoAccept = findViewById(R.id.autoAccept);

        // A missing id yields -1; workThreadInited reads the id again before any room request is
        // sent.
        userId = preferences.getLong("pOCXx_uid", -1);

        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered once per instance and unregistered first thing in deInitUIandEvent.
            EventBus.getDefault().register(this);
        }

        // initRecyclerVideo must run before initRecyclerAudience because the audience adapter
        // receives the publisher list it creates, and initTopAndBottomBar must precede
        // updateTopAndBottomBar and setTopAndBottomFunc because they use the layouts it looks up.
        initSocketService();

        /**
         * 动态注册广播接收器
         */
        doRegisterReceiver();

        /**
         * 设置视频区域的UI
         */
        initRecyclerVideo();

        /**
         * 设置成员列表的UI
         */
        initRecyclerAudience();

        /**
         * 设置消息记录的UI
         */
        initRecyclerChat();

        /**
         * 底部信息框UI的设置
         */
        initTopAndBottomBar();

        Intent intent = getIntent();
        // The role comes from the "C_Role" extra and defaults to -1, which matches no case in
        // updateTopAndBottomBar and leaves the bars as the layout defines them.
        int clientRole = intent.getIntExtra("C_Role", -1);
        // A broadcaster launch shows the auto-accept switch and is displayed with the owner's bar;
        // initViewAutoAccept runs here before the switch listener is attached below, so restoring
        // the saved value does not open the confirmation dialog.
        if (clientRole == ROLE_BROADCAST) {
            initViewAutoAccept();
            clientRole = ROLE_ROOM_OWNER;
        }
        updateTopAndBottomBar(clientRole);

        setTopAndBottomFunc();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> {
            // The on-screen back button takes the same path as the hardware back key in
            // dispatchKeyEvent.
            exitActivity();
        });

        audienceNum = findViewById(R.id.audience_num);

        // 软键盘收起的时候滑动到最下面
        new KeyboardObserver(this).setKeyboardListener((shown) -> {
            // When the keyboard hides, the chat scrolls to its last item so the newest message is
            // visible again.
            if (!shown && recyclerViewChat != null) {
                recyclerViewChat.scrollToPosition(recyclerViewChat.getAdapter().getItemCount() - 1);
            }
        });
        saveInstanceStateIsInvoked = false;
        // Turning the switch on needs confirmation: the listener puts it back to off, shows a
        // notice, and only the confirm callback sets autoAccept and checks it again;
        // isSettingChecked makes these programmatic setChecked calls return at the guard, and it
        // is cleared when the notice is dismissed.
        mlAutoAccept.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isSettingChecked) {
                return;
            }
            // Turning auto-accept off takes effect at once, without a dialog.
            if (!isChecked) {
                autoAccept = false;
                Log.d(TAG, "setOnCheckedChangeListener: autoAccept:" + autoAccept);
                return;
            }
            isSettingChecked = true;
            mlAutoAccept.setChecked(false);
            CommonNoticeDialog dialog = new CommonNoticeDialog(this);
            dialog.setNoticeText("同意自动上麦后，其他道友的上麦请求将自动批准。");
            dialog.setOkText("确定");
            dialog.setConfirmCallback(() -> {
                autoAccept = true;
                Log.d(TAG, "dialog: autoAccept:" + autoAccept);
                mlAutoAccept.setChecked(true);
            });
            dialog.setOnDismissListener((dia) -> {
                isSettingChecked = false;
            });
            dialog.show();
        });

        /*
         *启动悬浮窗口
         */
        videoFloatingService.initFloatingWindow(this);
        // Chooses the surface shown in the floating overlay and does nothing when no surface
        // exists; the loop assigns each entry before testing, so with the debug flag it takes the
        // first entry in map order, otherwise it takes this user's surface, and if that is absent
        // it ends holding the last entry visited.
        floatingVideoButton.setOnClickListener((view) -> {
            Boolean isNormalUserPopup = debugPrefs.getBoolean("isNormalUserPopup", false);
            View surfaceView = null;
            if (mUidSurface == null || mUidSurface.isEmpty()) {
                return;
            }
            for (Map.Entry<Long, View> entry : mUidSurface.entrySet()) {
                surfaceView = entry.getValue();
                if (isNormalUserPopup) {
                    surfaceView = entry.getValue();
                    break;
                } else if (entry.getKey() == userId) {
                    surfaceView = entry.getValue();
                    break;
                }
            }
            if (surfaceView != null) {
                View finalSurfaceView = surfaceView;
                // The overlay reports a size code: 1 rebuilds the video grid, 0 and 2 put the
                // chosen surface into the overlay and bring MainActivity forward, and -1 makes a
                // click on the overlay image rebuild the grid, hide the overlay and reorder this
                // activity to the front with its original launch intent.
                videoFloatingService.initShowOverlay((size) -> {
                    Log.d(TAG, "onCreate: " + size);
                    if (size == 1) {
                        refreshRecyclerVideo();
                    }
                    if (size == 2) {
                        videoFloatingService.setBackground(finalSurfaceView);
                        toMainActivity();
                    }
                    if (size == 0) {
                        videoFloatingService.setBackground(finalSurfaceView);
                        toMainActivity();
                    }

                    if (size == -1) {
                        videoFloatingService.getImageView().setOnClickListener((v) -> {
                            refreshRecyclerVideo();
                            videoFloatingService.goneOverlay();
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        });
                    }
                    return null;
                });
            }
        });
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity to the front instead of
     * starting another, so this room activity stays alive behind it while the overlay plays.
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * 为其他连麦成员创建视频画面，放到mUidSurface里
     */
    public void createRemotePublisherVideoWithOpenVidu(Publishers item) {

        // Remote renderers share the EGL context from RtcEngineOpenViduAdaptorProvider, are not
        // mirrored, use hardware scaling and sit in the media-overlay layer; put replaces any
        // entry already under this id, so updateRoomUI checks containsKey before calling.
        long uid = item.getUserId();
        SurfaceViewRenderer videoSurface = new SurfaceViewRenderer(this);
        videoSurface.init(RtcEngineOpenViduAdaptorProvider.getEglBaseContext(), null);
        videoSurface.setMirror(false);
        videoSurface.setEnableHardwareScaler(true);
        videoSurface.setZOrderMediaOverlay(true);
        mUidSurface.put(uid, videoSurface);
        Log.i(TAG, "add other publisher surface view complete, other publisher user id:" + uid);
    }

    /**
     * Same setup as the remote renderer but mirrored, and stored under this user's id, replacing
     * any entry already there.
     */
    public void createMySelfVideoWithOpenvidu() {
        SurfaceViewRenderer mySelfVideoSurface = new SurfaceViewRenderer(this);

        mySelfVideoSurface.init(RtcEngineOpenViduAdaptorProvider.getEglBaseContext(), null);
        mySelfVideoSurface.setMirror(true);
        mySelfVideoSurface.setEnableHardwareScaler(true);
        mySelfVideoSurface.setZOrderMediaOverlay(true);
        mUidSurface.put(userId, mySelfVideoSurface);

        Log.i(TAG, "add myself surface view complete, my user id:" + userId);
    }

    /**
     * Picks the row layout before rebinding: more than two publishers use createLayoutParams with
     * the current isTransform flag, otherwise the layout depends on the count, so two publishers
     * get createLayoutParamsForType(.., 2); a fresh two-column GridLayoutManager is set each time,
     * and onResume relies on mUidsPublishers having been created in onCreate.
     */
    public void refreshRecyclerVideo() {
        if (mUidsPublishers.size() > 2) {
            videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParams(OpenViduActivity.this, isTransform));
        } else {
            videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParamsForType(OpenViduActivity.this, mUidsPublishers.size()));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerViewVideo.setLayoutManager(gridLayoutManager);
        videoViewAdapter.notifyDataSetChanged();
    }

    /**
     * Unregisters both receivers registered in doRegisterReceiver and resets the audio mode to
     * MODE_NORMAL; unregisterReceiver throws IllegalArgumentException if a receiver is not
     * registered, so this must run once per registration.
     */
    public void doUnRegisterReceiver() {
        unregisterReceiver(chatMessageReceiver);
        unregisterReceiver(mHeadsetPlugReceiver);
        AudioManager audioManager = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Does nothing until the worker thread exists.
     */
    final void switchCamera() {
        if (worker() != null) {
            worker().getRtcEngine().switchCamera();
        }
    }

    /**
     * Reports this user's mic state to the server; the local mute and icon are already changed by
     * the caller, the reply is only logged and a failure is ignored, so nothing is rolled back.
     */
    private void selfMicOpRequest(int mic) {
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .setSelfMic(Integer.parseInt(channel), userId, mic)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LogUtils.log("selfMicOpRequest", response.toString());
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Owner's room-wide mic switch, 0 to mute everyone and 1 to allow mics; like selfMicOpRequest
     * it only logs the reply.
     */
    final void allMicRequest(int mic) {
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .setAllMic(userId, Integer.parseInt(channel), mic)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LogUtils.log("allMicRequest", response.toString());
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Creates the publisher list and the surface map shared with the adapters and the worker
     * thread, then attaches the video adapter with its apply and invite callbacks; it runs from
     * onCreate, before initWorkerThread passes mUidSurface to the WorkerThread.
     */
    public void initRecyclerVideo() {
        recyclerViewVideo = findViewById(R.id.recyclerView_video);

        // 连麦成员列表
        mUidsPublishers = new ArrayList<>();
        // 用来装载surfaceView
        mUidSurface = new HashMap<>();

        LayoutInflater mInflater = LayoutInflater.from(this);
        videoViewAdapter = new VideoViewAdapter(this, mInflater, mUidsPublishers, mUidSurface);

        videoViewAdapter.setApplyMicListener(new VideoViewAdapter.ApplyMicListener(){

            @Override
            public void applyMic() {
                // Guests are sent to login, which also exits the room; other users go through the
                // VIP and verification checks before applying for the mic.
                if (!TextUtils.isEmpty(channel)) {
                    if (backUserRole == ROLE_GUEST) {
                        guestToLogin();
                    } else if (!TextUtils.isEmpty(channel)) {
                        checkUserShangmai();
                    }
                }
            }
        });

        videoViewAdapter.setInviteMicListener(new VideoViewAdapter.InviteMicListener() {

            @Override
            public void inviteMic() {
                // The invite share carries the live socket, room id, title, avatar and invite
                // code; Integer.parseInt(channel) throws if the room id has not been set yet.
                NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
                shareData.setShareMode(shareData.getSecondType());
                shareData.setSocket(liveMessageSocket);
                shareData.setRoomId(Integer.parseInt(channel));
                shareData.setRoomName(roomName);
                shareData.setThumbUrl(roomAvatarUrl);
                shareData.setInviteCode(inviteCode);
                NewDiaryShareBottomFuncDialog shareDialog = new NewDiaryShareBottomFuncDialog(shareData);
                shareDialog.show(OpenViduActivity.this);
            }
        });

        //设置行容器
        if (isTransform && mUidsPublishers.size() > 2) {
            // At this point both lists are still empty, so the count-based layout for zero
            // publishers is applied.
            videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParams(OpenViduActivity.this, isTransform));
        } else {
            videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParamsForType(this, mUidsPublishers.size()));
        }

        int count = mUidsPublishers.size();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerViewVideo.setLayoutManager(gridLayoutManager);
        recyclerViewVideo.setAdapter(videoViewAdapter);
    }

    /**
     * The audience adapter shows both publishers and audience; items get 6 dp spacing with 12 dp
     * at the edges, and the room-size button switches between the two multi-publisher layouts.
     */
    private void initRecyclerAudience() {
        mAudiences = new ArrayList<>();
        recyclerViewMember = findViewById(R.id.recyclerView_member);
        audienceAdapter = new AudienceAdapter(mUidsPublishers, mAudiences, this);
        int space = DensityUtil.dp2px(this, 6);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(space, 0, false);
        int sidesSpacing = DensityUtil.dp2px(this, 12);
        spacesItemDecoration.setEdgeSpacing(sidesSpacing);
        recyclerViewMember.addItemDecoration(spacesItemDecoration);

        recyclerViewMember.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewMember.setAdapter(audienceAdapter);

        roomSize.setOnClickListener((v) -> {
            // The toggle has no effect unless more than two publishers are on mic, matching the
            // visibility rule for roomSize.
            if (mUidsPublishers != null && mUidsPublishers.size() > 2) {
                isTransform = !isTransform;
                if (isTransform) {
                    roomStatus.setImageResource(R.mipmap.icon_packup);
                } else {
                    roomStatus.setImageResource(R.mipmap.icon_unfold);
                }
                videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParams(OpenViduActivity.this, isTransform));
                videoViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses between the two layouts of createLayoutParams when more than two publishers are on
     * mic; roomSize flips it and the arrow icon follows it.
     */
    private boolean isTransform = false;

    /**
     * Linear search of the current audience list; returns the first entry with this id, or null,
     * in which case chat from that user is dropped.
     */
    private Audiences getAudiencesFromSockedMessage(long userId) {
        for (Audiences item : mAudiences) {
            if (item.getUserId() == userId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Linear search of the current publisher list; returns the first match or null.
     */
    private Publishers getPublishersFromSockedMessage(long userId) {
        for (Publishers item : mUidsPublishers) {
            if (item.getUserId() == userId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 设置消息记录的UI
     */
    public void initRecyclerChat() {
        // The chat starts with a type-1 notice entry, so the list is not empty and
        // scrollToPosition(size - 1) points at a valid item.
        chatMessageList = new ArrayList<>();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage("温馨提示：倡导绿色健康的学习环境，请大家严格遵守，若有传播违法、低俗等违规行为将会被封禁处理，并根据预留的联系方式上报公安机关！");
        chatMessage.setMsgType(1);

        chatMessageList.add(chatMessage);
        recyclerViewChat = findViewById(R.id.recyclerView_chat);
        // Touching the chat list takes focus away from the chat inputs, which runs their
        // focus-lost branch and brings back the function buttons; returning false leaves scrolling
        // to the list.
        recyclerViewChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        LayoutInflater mInflater = LayoutInflater.from(this);
        chatViewAdapter = new ChatViewAdapter(mInflater, this, chatMessageList);

        // Chat items are spaced 16 dp apart.
        int space = DensityUtil.dp2px(this, 16);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(space, 1, true);
        recyclerViewChat.addItemDecoration(spacesItemDecoration);

        recyclerViewChat.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewChat.setAdapter(chatViewAdapter);
        recyclerViewChat.scrollToPosition(chatMessageList.size() - 1);
    }

    /**
     * The chat receiver is registered through ContextCompat as not exported; the headset receiver
     * listens for wired plug changes and Bluetooth headset connection changes;
     * doUnRegisterReceiver must remove both.
     */
    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter filter = new IntentFilter(CHAT_RECEIVER_ACTION);
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterHeadset = new IntentFilter();
        filterHeadset.addAction(Intent.ACTION_HEADSET_PLUG);
        filterHeadset.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mHeadsetPlugReceiver = new HeadsetPlugReceiver(this);
        registerReceiver(mHeadsetPlugReceiver, filterHeadset);

    }

    /**
     * Called when the video channel join succeeds: stores the room id, tells the socket service
     * which room to use, and applies the room mic state passively to the button of the current
     * role; liveSocketService is used without a null check, so binding must have finished by then.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtils.log("onJoinChannelSuccess", "" + uid);
        this.channel = channel;
        liveSocketService.setChannel(Integer.parseInt(channel));
        Log.d(TAG, "beidong: 44");
        if (backUserRole == ROLE_BROADCAST) {
            openAndCloseMic(bc_mic, 2);
        } else if (backUserRole == ROLE_ROOM_OWNER) {
            openAndCloseMic(mic_open, 2);
        }

    }

    public void onUserJoined(int uid, int elapsed) {

    }

    public void onUserOffline(int uid, int reason) {

    }

    //当消息事件被发布时调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Runs on the main thread because cancelExperience dismisses dialogs.
        if (messageEvent.getFromScreen() == 12) {
            cancelExperience();
        }
    }

    /**
     * Shows the auto-accept switch and restores it from "switchAutoMic"; autoAccept is only set
     * here when the saved value is true, and when this runs after the switch listener is attached
     * a change to checked goes through the confirmation dialog.
     */
    public void initViewAutoAccept() {

        findViewById(R.id.viewAutoAccept).setVisibility(View.VISIBLE);
        boolean isAutoAccept = preferences.getBoolean("switchAutoMic", false);
        mlAutoAccept.setChecked(isAutoAccept);
        if (mlAutoAccept.isChecked()) {
            autoAccept = true;
            Log.d(TAG, "mlAutoAccept: autoAccept:" + autoAccept);
        }
    }

    final void exitActivity() {
        // Guests and audience leave without a dialog; owners and broadcasters choose between
        // exiting and leaving the mic.
        if (backUserRole == ROLE_GUEST || backUserRole == ROLE_AUDIENCE) {  //游客和观众不用显示dialog，直接退出
            exitRoomRequest();
        } else {
            LiveRoomExitDialog exitDialog = LiveRoomExitDialog.newInstance(backUserRole, true);
            exitDialog.setListener(new LiveRoomExitDialog.ExitListener() {
                @Override
                public void onExit() {
                    // With other publishers present, exiting leaves the room open; a lone
                    // publisher closes it, so an owner alone who taps exit sends closeRoomRequest.
                    if (mUidsPublishers.size() > 1) {
                        exitRoomRequest();
                    } else {
                        closeRoomRequest();
                    }
                }

                @Override
                public void onXiamai() {
                    // Leaving the mic with others present closes the room when the user is the
                    // owner and otherwise just leaves the mic; a lone publisher exits the room
                    // instead.
                    if (mUidsPublishers.size() > 1) {
                        if (backUserRole == ROLE_ROOM_OWNER) {
                            closeRoomRequest();
                        } else {
                            xiaMicRequest();
                        }
                    } else {
                        exitRoomRequest();
                    }
                }
            });
            exitDialog.show(getSupportFragmentManager(), "LiveRoomExitDialog");
        }
    }

    final void guestToLogin() {
        // The login page is started first, then the room exit request finishes this activity.
        startActivity(new Intent(OpenViduActivity.this, LoginSelectionPage.class));
        exitRoomRequest();
    }

    /**
     * Without a room id it stops the heartbeat and finishes without contacting the server;
     * otherwise it posts roomId and userId as JSON, and every reply, error code or network failure
     * ends the same way, heartbeat stopped and activity finished.
     */
    private void exitRoomRequest() {
        if (channel == null) {
            stopSocketService();
            finish();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("roomId", Integer.parseInt(channel));
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().create(LiveRoomApi.class)
                .exitLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null) {
                            stopSocketService();
                            finish();
                            return;
                        }
                        if (liveResponse.getCode() != 0) {
                            stopSocketService();
                            finish();
                            return;
                        }
                        stopSocketService();

                        if (backUserRole == ROLE_BROADCAST || backUserRole == ROLE_ROOM_OWNER) {
                            if (TextUtils.isEmpty(roomAvatarUrl)) {
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        stopSocketService();
                        finish();
                    }
                });
    }

    /**
     * Same flow as exitRoomRequest against the close endpoint: the activity finishes whatever the
     * server answers.
     */
    private void closeRoomRequest() {
        if (channel == null) {
            stopSocketService();
            finish();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("roomId", Integer.parseInt(channel));
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().create(LiveRoomApi.class)
                .closeLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            stopSocketService();
                            finish();
                            return;
                        }
                        stopSocketService();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        stopSocketService();
                        finish();
                    }
                });
    }

    /**
     * The trial countdown is stopped before the request is sent, so it stays stopped even when
     * leaving the mic fails; the local switch to audience in xiaMai only happens after a zero
     * result code.
     */
    private void xiaMicRequest() {
        if (channel == null) return;
        if (isExperience) {
            if (noVipLiveTimer != null) {
                noVipLiveTimer.cancel();
                noVipLiveTimer = null;
            }
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .quitPublisher(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        xiaMai();
                    }
                });
    }

    /**
     * Switches the engine and bottom bar to audience and stops the heartbeat; backUserRole is left
     * as it was until a room-info response updates it.
     */
    private void xiaMai() {
        if (worker() == null) {
            return;
        }
        worker().configEngine(ROLE_AUDIENCE);
        updateTopAndBottomBar(ROLE_AUDIENCE);
        if (liveSocketService != null) {
            liveSocketService.stopHttpBeat();
        }
    }

    /**
     * Asks the server whether this user may go on mic; a missing body or data ends silently. A
     * trial user who is allowed gets isExperience and the remaining time set before the apply
     * dialog, while a user without trial data who is refused sees a VIP-specific message only when
     * VIP data is present.
     */
    private void checkUserShangmai() {
        ApiClient.getInstance().create(UserApi.class)
                .getVipGather(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse userVipGatherInfoResponse = response.body();
                        if (userVipGatherInfoResponse == null) {
                            return;
                        }
                        UserVipGatherInfo info = userVipGatherInfoResponse.getData();
                        if (info == null) {
                            return;
                        }
                        info.getFreeTimesUser();

                        UserExperienceBean experienceBean = info.getLiveExperience();
                        UserVipBean userVipBean = info.getVipUser();
                        if (experienceBean != null) {
                            if (info.isAllow()) {
                                isExperience = true;
                                int remainSecond = experienceBean.getFreeTimes();
                                // The int product stays exact up to 35 791 minutes; for example 3
                                // becomes 180 000 ms.
                                noVipLiveLeftTime = remainSecond * 60 * 1000;
                                popApplyDialog(true, experienceBean.getFreeTimes(), experienceBean.getTotalFreeNum());
                            } else {
                                Toast.makeText(getApplicationContext(), "免费机会已用尽", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            //不是体验用户
                            if (info.isAllow()) {
                                popApplyDialog(false, 0, 0);
                            } else {
                                if (userVipBean != null) {
                                    Toast.makeText(getApplicationContext(), "VIP会员连麦时长已用尽", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "免费机会已用尽", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Verified users get the apply dialog at once; otherwise the profile is fetched first and its
     * callback calls newPopApplyDialog with the fresh verified flag.
     */
    private void popApplyDialog(boolean isExperience, int remainTimes, int totalTimes) {
        if (verified) {
            newPopApplyDialog();
        } else {
            // 先获取用户信息，再弹窗
            getPersonInfoRequest(true);
        }
    }

    /**
     * After the profile refresh a user still unverified sees the identity reminder instead;
     * applying from the dialog checks the learning-timer state before the mic application is sent,
     * and the dialog is skipped when the activity is finishing or destroyed because this runs from
     * a network callback.
     */
    private void newPopApplyDialog() {
        if (!verified) {
            startIdentityActivity();
            return;
        }
        ApplyMicDialog applyMicDialog = new ApplyMicDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putBoolean("verified", verified);
        applyMicDialog.setArguments(bundle);
        applyMicDialog.setApplyListener(new ApplyMicDialog.OnApplyListener() {
            @Override
            public void onApply() {
                getLearnTimeState();
            }
        });
        if (!isFinishing() && !isDestroyed()) {
            applyMicDialog.show(getSupportFragmentManager(), "ApplyMicDialog");
        }
    }

    private void startIdentityActivity() {
        // The reminder is optional; its upgrade button opens identity verification with the user's
        // id, name and phone.
        IdentityReminder identityReminder = new IdentityReminder();
        identityReminder.setMandatory(false);
        identityReminder.setUpgradeListener(() -> {
            Intent intent = new Intent(this, IdentityVerificationActivity.class);
            intent.putExtra("id", userId);
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);
            startActivity(intent);
        });
        identityReminder.show(getSupportFragmentManager(), "UpgradeDialog");
    }

    /**
     * Ends the free trial: stops the countdown, dismisses any visible time-up or buy dialog and
     * clears isExperience; after onSaveInstanceState it returns without changing anything.
     */
    private void cancelExperience() {
        if (saveInstanceStateIsInvoked) {
            return;
        }
        if (noVipLiveTimer != null) {
            noVipLiveTimer.cancel();
            noVipLiveTimer = null;
        }
        if (ownerTimeUpDialog != null && ownerTimeUpDialog.isVisible()) {
            ownerTimeUpDialog.dismiss();
        }

        if (bcTimeUpDialog != null && bcTimeUpDialog.isVisible()) {
            bcTimeUpDialog.dismiss();
        }
        if (ownLiveBuyDialog != null && ownLiveBuyDialog.isVisible()) {
            ownLiveBuyDialog.dismiss();
        }
        if (bcLiveBuyDialog != null && bcLiveBuyDialog.isVisible()) {
            bcLiveBuyDialog.dismiss();
        }
        isExperience = false;
    }

    /**
     * Starts a countdown of noVipLiveLeftTime with one-second ticks that do nothing. On finish an
     * owner gets a time-up dialog with a countdown and an exit posted 30 seconds later, which
     * neither dialog button removes; a broadcaster is moved off the mic first and then sees the
     * dialog. showAllowingStateLoss lets the dialog appear even after state was saved.
     */
    private void cacuRemainTime() {

        noVipLiveTimer = new CountDownTimer(noVipLiveLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer field is cleared when it finishes so later cancels do not touch a
                // finished timer.
                if (noVipLiveTimer != null) {
                    noVipLiveTimer.cancel();
                    noVipLiveTimer = null;
                }
                if (backUserRole == ROLE_ROOM_OWNER) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        exitRoomRequest();
                    }, 30 * 1000);
                    ownerTimeUpDialog = new LiveTimeUpDialog();
                    ownerTimeUpDialog.setFree(true);
                    ownerTimeUpDialog.setShowCountdown(true);
                    ownerTimeUpDialog.setListener(new LiveTimeUpDialog.LiveTimeUpListener() {
                        @Override
                        public void buyClick() {
                            //开通会员
                            MobclickAgent.onEvent(OpenViduActivity.this, "LIVE_VIP_ATEND");
                            Intent intent = new Intent(OpenViduActivity.this, MyVipCenterKtActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void okClick() {
                            exitRoomRequest();
                        }
                    });
                    ownerTimeUpDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
                } else {
                    // Moves this user to audience locally before telling the server, so the screen
                    // changes even if the request fails.
                    noVipXiamai();
                    bcTimeUpDialog = new LiveTimeUpDialog();
                    bcTimeUpDialog.setFree(true);
                    bcTimeUpDialog.setListener(new LiveTimeUpDialog.LiveTimeUpListener() {
                        @Override
                        public void buyClick() {
                            //开通会员
                            MobclickAgent.onEvent(OpenViduActivity.this, "LIVE_VIP_ATEND");
                            Intent intent = new Intent(OpenViduActivity.this, MyVipCenterKtActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void okClick() {

                        }
                    });
                    bcTimeUpDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
                }
            }
        }.start();

    }

    /**
     * Same structure as the trial time-up handling, with the non-free dialog and the owner's exit
     * posted 5 seconds later instead of 30.
     */
    private void handle351() {
        if (backUserRole == ROLE_ROOM_OWNER) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                exitRoomRequest();
            }, 5 * 1000);
            ownLiveBuyDialog = new LiveTimeUpDialog();
            ownLiveBuyDialog.setFree(false);
            ownLiveBuyDialog.setListener(new LiveTimeUpDialog.LiveTimeUpListener() {
                @Override
                public void buyClick() {
                    //开通会员
                    Intent intent = new Intent(OpenViduActivity.this, MyVipCenterKtActivity.class);
                    startActivity(intent);
                }

                @Override
                public void okClick() {
                    exitRoomRequest();
                }
            });
            ownLiveBuyDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
        } else {
            noVipXiamai();
            bcLiveBuyDialog = new LiveTimeUpDialog();
            bcLiveBuyDialog.setFree(false);
            bcLiveBuyDialog.setListener(new LiveTimeUpDialog.LiveTimeUpListener() {
                @Override
                public void buyClick() {
                    //开通会员
                    Intent intent = new Intent(OpenViduActivity.this, MyVipCenterKtActivity.class);
                    startActivity(intent);
                }

                @Override
                public void okClick() {

                }
            });
            bcLiveBuyDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
        }
    }

    /**
     * Moves this user to audience in the engine, the bottom bar and backUserRole, stops the
     * heartbeat, and only then asks the server to remove the publisher; a failed request shows a
     * toast but the local change stays.
     */
    private void noVipXiamai() {
        if (worker() == null) {
            return;
        }
        worker().configEngine(ROLE_AUDIENCE);
        updateTopAndBottomBar(ROLE_AUDIENCE);
        backUserRole = ROLE_AUDIENCE;
        if (liveSocketService != null) {
            liveSocketService.stopHttpBeat();
        }
        // The local switch happens even without a room id; only the server call is skipped.
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .quitPublisher(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Plain room refresh with no video action afterwards.
     */
    private void getRoomInfoRequest(long userId) {
        getRoomInfoRequest(userId, VideoOperation.NOTHING);
    }

    /**
     * Refreshes role, owner, avatar and room mic state, rebuilds the whole room view through
     * updateRoomUI, then applies the requested video action with the server's client role;
     * REFRESH_BROTHER reads keyUserIds[0], so callers must pass one id, and worker() is used
     * without a null check.
     */
    private void getRoomInfoRequest(long userId, VideoOperation videoOperation, long... keyUserIds) {
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getLiveRoomInfo(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A null data object leaves every field and view unchanged.
                        Data data = liveResponse.getData();
                        if (data != null) {
                            // 设置用户角色：房主：0
                            // 广播：1
                            // 观众：2
                            backUserRole = data.getUserRole();
                            roomOwnerId = data.getOwnerUserId();
                            roomAvatarUrl = data.getRoomAvatar();
                            if (audienceAdapter != null) {
                                audienceAdapter.setUserRole(backUserRole);
                            }
                            // 房间的连麦状态
                            // 0: 全员静音
                            // 1: 全员可开启麦克风
                            backRoomMIcState = data.getRoomMicState();
                            updateRoomUI(data);

                            if (videoOperation == VideoOperation.PUBLISH_MYSELF) {
                                worker().publishLocalVideo(channel, data.getClientRole());

                            } else if (videoOperation == VideoOperation.CLOSE_MYSELF) {
                                worker().closeLocalVideo(channel, data.getClientRole());

                            } else if (videoOperation == VideoOperation.REFRESH_BROTHER) {
                                worker().refreshRemoteVideo(keyUserIds[0]);
                            }
                        }
                    }
                });
    }

    /**
     * Lighter refresh than getRoomInfoRequest: role, owner, avatar, mic state and both lists are
     * replaced and the member strip and count redrawn, but surfaces, the video grid and the room
     * title are not touched.
     */
    private void getRoomMemberRequest(long userId) {
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getLiveRoomInfo(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Data data = liveResponse.getData();
                        if (data == null) return;

                        // 设置用户角色：房主：0
                        // 广播：1
                        // 观众：2
                        backUserRole = data.getUserRole();
                        roomOwnerId = data.getOwnerUserId();
                        roomAvatarUrl = data.getRoomAvatar();
                        if (audienceAdapter != null) {
                            audienceAdapter.setUserRole(backUserRole);
                        }
                        // 房间的连麦状态
                        // 0: 全员静音
                        // 1: 全员可开启麦克风
                        backRoomMIcState = data.getRoomMicState();

                        mUidsPublishers.clear();
                        mAudiences.clear();
                        mUidsPublishers.addAll(data.getPublishers());
                        // Same rule as updateRoomUI: the size toggle is shown only with more than
                        // two publishers.
                        if (mUidsPublishers.size() > 2) {
                            roomSize.setVisibility(View.VISIBLE);
                        } else {
                            roomSize.setVisibility(View.GONE);
                        }
                        Log.e("mUidsPublishers", mUidsPublishers.size() + "");
                        mAudiences.addAll(data.getAudiences());
                        // The count shown is publishers plus audience, so 2 on mic and 5 listening
                        // shows 7.
                        audienceNum.setText(String.valueOf(mUidsPublishers.size() + mAudiences.size()));
                        audienceAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Only marks that the video engine is in control, so the 301 handler stops calling this.
     */
    private void showAgoraVideo(Data data) {
        isAgoraControl = true;
    }

    // 全员麦克风按钮状态 1：下次点击禁麦  2：下次点击开麦
    private int currentType = 1;

    /**
     * 底部信息框的设置
     */
    @SuppressLint("WrongViewCast")
    private void initTopAndBottomBar() {
        // These four views are read by setTopAndBottomFunc and updateTopAndBottomBar, so this must
        // run before both.
        more = findViewById(R.id.live_room_more);
        layoutBcRoomBottom = findViewById(R.id.live_bc_room_bottom);
        layoutBcBottom = findViewById(R.id.live_bc_bottom);
        layoutAuBottom = findViewById(R.id.live_au_bottom);
    }

    /**
     * Wires the owner, broadcaster and audience bottom bars; each chat input hides the bar's
     * function buttons while it has focus and clears its text when focus leaves, so an unsent
     * draft is dropped.
     */
    public void setTopAndBottomFunc() {
        /**
         * 底部房主消息栏，点击事件-start
         */
        TextView sendMsg = layoutBcRoomBottom.findViewById(R.id.bc_room_send_chat);
        LinearLayout bottomFunc = layoutBcRoomBottom.findViewById(R.id.bc_room_bottom_func);
        EditText etChat = layoutBcRoomBottom.findViewById(R.id.bc_room_edit);
        etChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomFunc.setVisibility(View.GONE);
                    sendMsg.setVisibility(View.VISIBLE);
                } else {
                    bottomFunc.setVisibility(View.VISIBLE);
                    sendMsg.setVisibility(View.GONE);
                    etChat.setText("");
                }
            }
        });
        // Empty text is ignored; after sending, hideSoftInput moves focus to the chat list, which
        // fires the focus-lost branch that restores the buttons.
        sendMsg.setOnClickListener(view -> {
            String text = etChat.getText().toString();
            if (text.isEmpty()) {
                return;
            }
            sendTextSocketMessage(text, channel, userId);
            etChat.setText("");
            hideSoftInput(view);

        });

        // Owner's own mic button; openAndCloseMic type 1 lets the owner toggle even when the
        // room-wide mute is on.
        mic_open = layoutBcRoomBottom.findViewById(R.id.bc_room_mic);
        mic_open.setOnClickListener(view -> {
            openAndCloseMic(view, 1);
        });
        mic_all = layoutBcRoomBottom.findViewById(R.id.bc_room_all_mic);
        mic_all.setOnClickListener(view -> {
            // currentType records what the next tap does; the icon and currentType change right
            // away, before the server replies, and currentType starts at 1 whatever the room state
            // is.
            if (currentType == 1) {
                allMicRequest(0);
                mic_all.setImageResource(R.mipmap.all_disable_mic);
                currentType = 2;
            } else {
                allMicRequest(1);
                mic_all.setImageResource(R.mipmap.all_open_mic);
                currentType = 1;
            }
        });
        // 翻转
        ImageView bc_room_reverse = layoutBcRoomBottom.findViewById(R.id.bc_room_reverse);
        bc_room_reverse.setOnClickListener(view -> {
            switchCamera();
        });
        //更多
        more.setOnClickListener(view -> {
            // Type 0 builds the owner's menu with exit and close entries.
            closePopShow(R.layout.pop_close_room_layout, view, 0);
        });
        /**
         * 底部房主消息栏，点击事件-end
         */

        /**
         * 底部广播消息栏，点击事件-start
         */
        TextView sendBcMsg = layoutBcBottom.findViewById(R.id.bc_send_chat);
        LinearLayout bottomFunc2 = layoutBcBottom.findViewById(R.id.bc_bottom_func);
        EditText etBcChat = layoutBcBottom.findViewById(R.id.bc_edit);
        // Same send rules as the owner's bar.
        sendBcMsg.setOnClickListener(view -> {
            String text = etBcChat.getText().toString();
            if (text.isEmpty()) {
                return;
            }
            sendTextSocketMessage(text, channel, userId);
            etBcChat.setText("");
            hideSoftInput(view);

        });
        etBcChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomFunc2.setVisibility(View.GONE);
                    sendBcMsg.setVisibility(View.VISIBLE);
                } else {
                    bottomFunc2.setVisibility(View.VISIBLE);
                    sendBcMsg.setVisibility(View.GONE);
                    etBcChat.setText("");
                }
            }
        });
        // Broadcaster mic button; openAndCloseMic blocks it while the room-wide mute is on.
        bc_mic = layoutBcBottom.findViewById(R.id.bc_mic);
        bc_mic.setOnClickListener(view -> {
            openAndCloseMic(view, 1);
        });
        // 翻转
        ImageView bc_reverse = layoutBcBottom.findViewById(R.id.bc_reverse);
        bc_reverse.setOnClickListener(view -> {
            switchCamera();
        });
        /**
         * 底部广播消息栏，点击事件-end
         */

        /**
         * 底部观众消息栏，点击事件-start
         */
        TextView sendAuMsg = layoutAuBottom.findViewById(R.id.au_send_chat);
        EditText etAuChat = layoutAuBottom.findViewById(R.id.au_edit);
        sendAuMsg.setOnClickListener(view -> {
            String text = etAuChat.getText().toString();
            if (text.isEmpty()) {
                return;
            }
            sendTextSocketMessage(text, channel, userId);
            etAuChat.setText("");
            hideSoftInput(view);

        });

        // shangmai is set before the focus listener, while shangmaiState is set further down; the
        // listener reads the field only when focus changes, so both are ready by then.
        shangmai = layoutAuBottom.findViewById(R.id.shangmai);
        etAuChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shangmai.setVisibility(View.GONE);
                    shangmaiState.setVisibility(View.GONE);
                    sendAuMsg.setVisibility(View.VISIBLE);
                } else {
                    // When focus leaves the input, a full room shows the "full" label in place of
                    // the apply button.
                    if (isMicFull) {
                        shangmai.setVisibility(View.GONE);
                        shangmaiState.setVisibility(View.VISIBLE);
                        shangmaiState.setText("连麦位已满");
                    } else {
                        shangmai.setVisibility(View.VISIBLE);
                        shangmaiState.setVisibility(View.GONE);
                    }
                    sendAuMsg.setVisibility(View.GONE);
                    etAuChat.setText("");
                }
            }
        });
        shangmaiState = layoutAuBottom.findViewById(R.id.shangmai_state_text);

        // Guests go to login, a click before the room id is known is ignored, and everyone else
        // goes through the eligibility check.
        shangmai.setOnClickListener((v) -> {
            //游客跳到登录页
            if (backUserRole == ROLE_GUEST) {
                guestToLogin();
                return;
            }
            if (TextUtils.isEmpty(channel)) {
                return;
            }
            checkUserShangmai();
        });
        /**
         * 底部观众消息栏，点击事件-end
         */
    }

    /**
     * 更新麦克风UI的状态，type 1：主动切换  2：按房间状态被动更新  3：上麦后先关闭
     */
    public void openAndCloseMic(View view, int type) {
        // Changes nothing before the worker thread exists. Type 1 toggles the user's mic and
        // reports it to the server; type 2 only mirrors state without a server call; type 3 forces
        // the mic off and reports 0. For example a broadcaster with userMicState 1 in a muted room
        // (0) is muted by type 2 while userMicState stays 1, so the mic opens again once the room
        // mic state becomes 1.
        if (worker() == null) return;
        Log.d(TAG, "1userMicState: "+userMicState);
        Log.d(TAG, "1backRoomMIcState: "+backRoomMIcState);
        if (type == 1) {
            Log.d(TAG, "openAndCloseMic:主动");
            if (backUserRole == ROLE_ROOM_OWNER) {
                if (userMicState == 1) {
                    worker().getRtcEngine().muteLocalAudioStream(true);
                    ((ImageView) view).setImageResource(R.mipmap.mic_close);
                    userMicState = 0;
                    selfMicOpRequest(0);
                } else {
                    worker().getRtcEngine().muteLocalAudioStream(false);
                    ((ImageView) view).setImageResource(R.mipmap.mic_open);
                    userMicState = 1;
                    selfMicOpRequest(1);
                }
            } else {
                // A non-owner cannot toggle either way while the room is muted; a toast explains
                // and nothing changes.
                if (backRoomMIcState == 0) {
                    Toast.makeText(getApplicationContext(), "房主已开启全员禁麦", Toast.LENGTH_LONG).show();
                    return;
                }
                if (userMicState == 1) {
                    Log.d(TAG, "openAndCloseMic: 执行禁麦 userMicState " +userMicState);
                    worker().getRtcEngine().muteLocalAudioStream(true);
                    ((ImageView) view).setImageResource(R.mipmap.mic_close);
                    userMicState = 0;
                    selfMicOpRequest(0);
                } else {
                    Log.d(TAG, "openAndCloseMic: 执行开启 userMicState " +userMicState);
                    worker().getRtcEngine().muteLocalAudioStream(false);
                    ((ImageView) view).setImageResource(R.mipmap.mic_open);
                    userMicState = 1;
                    selfMicOpRequest(1);
                }
            }
        } else if (type == 2) {
            // No server call here; an open mic requires both the room state and the user's own
            // state to be 1.
            Log.d(TAG, "openAndCloseMic:被动");
            if (backRoomMIcState == 1) {
                if (userMicState == 1) {
                    worker().getRtcEngine().muteLocalAudioStream(false);
                    ((ImageView) view).setImageResource(R.mipmap.mic_open);
                } else {
                    worker().getRtcEngine().muteLocalAudioStream(true);
                    ((ImageView) view).setImageResource(R.mipmap.mic_close);
                }
            } else {
                worker().getRtcEngine().muteLocalAudioStream(true);
                ((ImageView) view).setImageResource(R.mipmap.mic_close);
            }
        } else  if ( type ==3 ){
            Log.d(TAG, "openAndCloseMic: type3");
            Log.d(TAG, "userMicState: "+userMicState);
            // The forced mute is reported to the server as 0, and userMicState is set to 0 again
            // 150 ms later.
            worker().getRtcEngine().muteLocalAudioStream(true);
            ((ImageView) view).setImageResource(R.mipmap.mic_close);
            userMicState = 0;
            selfMicOpRequest(0);
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                userMicState = 0;
                Log.d(TAG, "userMicState: "+userMicState);
            },150);
        }
    }

    /**
     * 切换身份或退出房间后，让底部状态栏做出改变
     */
    private void updateTopAndBottomBar(int clientRole) {
        // Only one of the three bottom bars is visible per role; values outside 0 to 3 change
        // nothing. The floating-video button is hidden for guests and audience unless the
        // "alwaysShowMiniVideo" debug flag is set.
        switch (clientRole) {
            case ROLE_ROOM_OWNER:
                // 房主
                floatingVideoButton.setVisibility(View.VISIBLE);
                layoutBcRoomBottom.setVisibility(View.VISIBLE);
                layoutBcBottom.setVisibility(View.GONE);
                layoutAuBottom.setVisibility(View.GONE);
                break;
            case ROLE_BROADCAST:
                // 连麦用户
                floatingVideoButton.setVisibility(View.VISIBLE);
                layoutBcRoomBottom.setVisibility(View.GONE);
                layoutBcBottom.setVisibility(View.VISIBLE);
                layoutAuBottom.setVisibility(View.GONE);
                break;
            case ROLE_GUEST:
            case ROLE_AUDIENCE:
                // 游客或观众
                floatingVideoButton.setVisibility(View.GONE);
                if (this.getSharedPreferences("debug_prefs", Context.MODE_PRIVATE).getBoolean("alwaysShowMiniVideo", false)) {
                    floatingVideoButton.setVisibility(View.VISIBLE);
                }
                layoutBcRoomBottom.setVisibility(View.GONE);
                layoutBcBottom.setVisibility(View.GONE);
                layoutAuBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 连麦
     */
    private void applyMicRequest() {
        // Sends the mic application as JSON with roomId and userId; success swaps the apply button
        // for the pending label, refreshes the profile and opens the waiting dialog, while a
        // result code not handled below gives no feedback.
        if (channel == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", Integer.parseInt(channel));
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().create(LiveRoomApi.class)
                .applyPublish(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "申请上麦失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null) {
                            Toast.makeText(getApplicationContext(), "申请上麦失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (liveResponse.getCode() == 0) {
                            shangmai.setVisibility(View.GONE);
                            shangmaiState.setVisibility(View.VISIBLE);
                            shangmaiState.setText("上麦申请中");
                            getPersonInfoRequest();
                            requestMicDialogShow();
                        } else if (liveResponse.getCode() == 19003) {
                            //vip
                            Toast.makeText(getApplicationContext(), "VIP会员连麦时长已用尽", Toast.LENGTH_LONG).show();
                        } else if (liveResponse.getCode() == 19000) {
                            //免费
                            Toast.makeText(getApplicationContext(), "免费机会已用尽", Toast.LENGTH_LONG).show();
                        } else if (liveResponse.getCode() == 19002) {
                            //仅vip可上麦
                            Toast.makeText(getApplicationContext(), "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void cancelApplyMic() {
        // Withdraws this user's mic application; the reply is only logged.
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .cancelPublish(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        LogUtils.log("cancelRequestMic", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LogUtils.log("cancelRequestMic", response.toString());
                    }
                });
    }

    // 同意上麦的连麦申请
    private void agreeMicApplyRequest(long targetUserId) {
        // Owner approves one applicant; after any reply the pending list is fetched again with
        // isShow false, which updates an open list dialog and closes it once no requests remain.
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .agreeMicApply(userId, Integer.parseInt(channel), targetUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        LogUtils.log("agreeMicApplyRequest", t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LogUtils.log("agreeMicApplyRequest", response.toString());
                        getApplyListRequest(false);
                    }
                });
    }

    /**
     * Replaces requestMicList with the server's pending list. A visible dialog is refreshed and
     * dismissed when the list becomes empty. Otherwise, with requests pending and isShow true,
     * auto-accept approves each request and manual mode opens the list dialog; isShow false never
     * opens a new dialog.
     */
    private void getApplyListRequest(boolean isShow) {
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getApplyList(userId, Integer.parseInt(channel))
                .enqueue(new Callback<ApplyListResponse>() {
                    @Override
                    public void onFailure(Call<ApplyListResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取连麦申请列表，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<ApplyListResponse> call, Response<ApplyListResponse> response) {
                        ApplyListResponse applyListResponse = response.body();
                        if (applyListResponse == null || applyListResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "获取连麦申请列表，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }

                        List<RequestMic> requestMics = applyListResponse.getData();
                        if (requestMics == null) return;
                        requestMicList.clear();
                        requestMicList.addAll(requestMics);
                        if (requestMicListDialog != null && requestMicListDialog.isVisible()) {
                            requestMicListDialog.refreshList();
                            if (requestMicList.size() == 0) {
                                requestMicListDialog.dismiss();
                            }
                        } else {
                            if (requestMicList.size() > 0) {
                                if (!isShow) {
                                    return;
                                }
                                if (autoAccept) {
                                    Log.d(TAG, "autoAccept: " + "requestMicList:" + autoAccept);
                                    // Each approval is sent asynchronously and its callback runs
                                    // later on the main thread, after this loop ends, so refilling
                                    // requestMicList there does not disturb the iteration.
                                    for (RequestMic requestMic : requestMicList) {

                                        agreeMicApplyRequest(requestMic.getUserId());
                                    }
                                } else {
                                    requestMicListDialog = new RequestMicListDialog();
                                    requestMicListDialog.setRequestMics(requestMicList);
                                    requestMicListDialog.setAgreeListener(new RequestMicListDialog.AgreeListener() {
                                        @Override
                                        public void onAgreeClick(long userId) {
                                            agreeMicApplyRequest(userId);
                                        }
                                    });
                                    requestMicListDialog.setCancelApplyListener(new RequestMicListDialog.CancelApplyListener() {
                                        @Override
                                        public void sendCancelApply(List<Integer> list) {
                                            confirmCancelMicRequest(list);
                                        }
                                    });
                                    requestMicListDialog.showAllowingStateLoss(getSupportFragmentManager(), "RequestMicListDialog");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * An empty list sends nothing; otherwise List.toString gives a JSON number array such as [12,
     * 34], which is posted as the body.
     */
    private void confirmCancelMicRequest(List<Integer> userIds) {
        if (channel == null) return;
        if (userIds.size() > 0) {
            String json = userIds.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiClient.getInstance().create(LiveRoomApi.class)
                    .ackCancelApplyPublish(userId, Integer.parseInt(channel), requestBody)
                    .enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LogUtils.log("confirmCancelMicList", response.toString());
                        }
                    });
        }
    }

    /**
     * Cancelling the waiting dialog restores the apply button and withdraws the application on the
     * server.
     */
    private void requestMicDialogShow() {
        waitRoomConfirmDialog = new WaitRoomConfirmDialog();
        waitRoomConfirmDialog.setCancelCallback(new WaitRoomConfirmDialog.CancelCallback() {
            @Override
            public void onCancel() {
                shangmai.setVisibility(View.VISIBLE);
                shangmaiState.setVisibility(View.GONE);
                cancelApplyMic();
            }
        });
        waitRoomConfirmDialog.show(getSupportFragmentManager(), "WaitRoomConfirmDialog");
    }

    /**
     * Sends a typed command without a message body; it is dropped when the socket is missing or
     * closed.
     */
    private void sendSocketMessage(int cmd, int channel, long userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("connectType", "app");
            object.put("type", cmd);
            object.put("fromUserId", "" + userId);
            object.put("toId", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(object.toString());
        }
    }

    /**
     * Sends a chat line as message type 300 with the room id parsed from channel; nothing is sent
     * without a room id or an open socket, though callers have already cleared the input.
     */
    public void sendTextSocketMessage(String textMsg, String channel, long userId) {
        if (channel == null) return;
        JSONObject object = new JSONObject();
        try {
            object.put("connectType", "app");
            object.put("type", 300);//300 文字聊天消息
            object.put("message", textMsg);
            object.put("fromUserId", userId);
            object.put("toId", Integer.parseInt(channel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(object.toString());
        }
    }

    /**
     * Type 0 wires the owner's exit and close entries with roomType 0; any other type wires
     * leave-mic and exit with roomType 1; each entry closes the popup after opening its
     * confirmation dialog.
     */
    private void closePopShow(@LayoutRes int rid, View anchor, int type) {
        CloseRoomPopWindow pop = new CloseRoomPopWindow(this, rid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.showBashOfAnchor(anchor, new CommonPopupWindow.LayoutGravity(36), 0, -10);
        if (type == 0) {
            pop.getContentView().findViewById(R.id.close_exit).setOnClickListener(v -> {
                bottomCloseDialog(0, CLOSE_TYPE_EXIT);
                pop.getPopupWindow().dismiss();
            });

            pop.getContentView().findViewById(R.id.close).setOnClickListener(v -> {
                bottomCloseDialog(0, CLOSE_TYPE);
                pop.getPopupWindow().dismiss();
            });
        } else {
            pop.getContentView().findViewById(R.id.close_xiamai).setOnClickListener(v -> {
                bottomCloseDialog(1, CLOSE_TYPE_XIA_MIC);
                pop.getPopupWindow().dismiss();
            });
            pop.getContentView().findViewById(R.id.close_exit).setOnClickListener(v -> {
                bottomCloseDialog(1, CLOSE_TYPE_EXIT);
                pop.getPopupWindow().dismiss();
            });
        }
    }

    /**
     * 退出、关闭房间或下麦的确认弹窗
     *
     * @param roomType 0：房主
     * @param type     关闭类型
     */
    final void bottomCloseDialog(int roomType, int type) {
        // An unknown type leaves the title empty.
        String title = "";
        String msg = null;
        switch (type) {
            case CLOSE_TYPE_EXIT:
                title = "确定退出房间？";
                break;
            case CLOSE_TYPE:
                title = "确定关闭房间？";
                break;
            case CLOSE_TYPE_XIA_MIC:
                title = "确定下麦？";
                break;
        }
        // For the owner, exit warns that ownership passes to someone else and any other type warns
        // that the room is dissolved; non-owners see only the title.
        if (roomType == 0) {
            msg = type == CLOSE_TYPE_EXIT ? "您将下麦，且房主权限移交给他人" : "此房间将被解散";
        }
        CommonConfirmDialog firstDialog = new CommonConfirmDialog(OpenViduActivity.this, R.style.NoDialogTitle);
        firstDialog.setDialogTitle(title);
        if (roomType == 0) {
            firstDialog.setMessage(msg);
        }

        firstDialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirmClick() {
                if (type == CLOSE_TYPE_EXIT) {
                    MobclickAgent.onEvent(OpenViduActivity.this, "OWN_QUIT_LIVE");
                    exitRoomRequest();
                } else if (type == CLOSE_TYPE) {
                    MobclickAgent.onEvent(OpenViduActivity.this, "OWN_CLOSE_ROOM");
                    closeRoomRequest();
                } else {
                    xiaMicRequest();
                }
            }
        });
        firstDialog.show();
        //设置窗口宽度
        WindowManager.LayoutParams params = firstDialog.getWindow().getAttributes();
        // The dialog width is set to 80 percent of the display width after show(), for example 864
        // px on a 1080 px screen.
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        firstDialog.getWindow().setAttributes(params);

    }

    /**
     * Full resync from room data: bottom bar, both lists and the member count, then surfaces are
     * reconciled with the new publisher list, the video grid rebuilt, title, full state and mic
     * icon updated, the live-time ticker restarted, and the floating overlay given this user's
     * surface again.
     */
    public void updateRoomUI(Data sgxyroomData) {
        updateTopAndBottomBar(sgxyroomData.getUserRole());
        mUidsPublishers.clear();
        mAudiences.clear();
        mUidsPublishers.addAll(sgxyroomData.getPublishers());
        if (mUidsPublishers.size() > 2) {
            roomSize.setVisibility(View.VISIBLE);
        } else {
            roomSize.setVisibility(View.GONE);
        }
        mAudiences.addAll(sgxyroomData.getAudiences());
        videoViewAdapter.setUserRole(sgxyroomData.getUserRole());
        audienceNum.setText(String.valueOf(mUidsPublishers.size() + mAudiences.size()));
        //设置行容器
        if (isTransform && mUidsPublishers.size() > 2) {
            videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParams(OpenViduActivity.this, isTransform));
        } else {
            videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParamsForType(this, mUidsPublishers.size()));
        }
        audienceAdapter.notifyDataSetChanged();
        // Ids whose publisher left are collected first and removed afterwards, because removing
        // from the map while iterating its key set would throw ConcurrentModificationException.
        List<Long> tempList = new ArrayList<>();
        // 已不在麦上的用户，从mUidSurface中移除
        Iterator keys = mUidSurface.keySet().iterator();
        while (keys.hasNext()) {
            Long infoId = (Long) keys.next();
            boolean isExist = false;
            for (Publishers myself : mUidsPublishers) {
                if (myself.getUserId() == infoId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                tempList.add(infoId);
            }
        }
        for (Long temp : tempList) {
            View removedSurface = mUidSurface.remove(temp);
            // Released renderers free their EGL resources; their ids go into
            // historyPublisherIdList so a later 308 message for that user triggers a remote
            // refresh.
            if (removedSurface instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) removedSurface).release();
            }
        }
        if (historyPublisherIdList == null) {
            historyPublisherIdList = new ArrayList<>();
        }
        historyPublisherIdList.addAll(tempList);

        // Surfaces are created only for publishers that lack one, and this user's mic state is
        // taken from the matching publisher entry.
        for (Publishers myself : mUidsPublishers) {
            if (myself.getUserId() == userId) {
                if (!mUidSurface.containsKey(userId)) {
                    createMySelfVideoWithOpenvidu();
                } else {
                    Log.i(TAG, "my video is existent, userId:" + userId + ", so it it useless to create it again.");
                }
                userMicState = myself.getUserMicState();
            } else {
                Long AnotherPublisherId = myself.getUserId();
                if (!mUidSurface.containsKey(AnotherPublisherId)) {
                    createRemotePublisherVideoWithOpenVidu(myself);
                } else {
                    Log.i(TAG, "another user's video is existent, userId:" + AnotherPublisherId + ", so it it useless to create it again.");
                }
            }
        }
        refreshRecyclerVideo();

        roomName = sgxyroomData.getRoomName();
        room.setText(sgxyroomData.getRoomName());

        // The room counts as full when publishers reach the maximum, so 4 of 4 hides the apply
        // button and closes the waiting dialog.
        isMicFull = sgxyroomData.getPublisherNumber() >= sgxyroomData.getRoomPublisherMax();
        if (isMicFull) {
            if (waitRoomConfirmDialog != null && waitRoomConfirmDialog.isVisible()) {
                waitRoomConfirmDialog.countDownTimer.cancel();
                waitRoomConfirmDialog.dismiss();
            }
            shangmai.setVisibility(View.GONE);
            shangmaiState.setVisibility(View.VISIBLE);
            shangmaiState.setText("连麦位已满");
        } else {
            shangmai.setVisibility(View.VISIBLE);
            shangmaiState.setVisibility(View.GONE);
        }

        // 房间的连麦状态
        // 0: 全员静音
        // 1: 全员可开启麦克风
        backRoomMIcState = sgxyroomData.getRoomMicState();
        Log.d(TAG, "beidong: 33");
        // Only the owner's room-wide mic icon follows the server state here; currentType is not
        // changed.
        if (backUserRole == ROLE_ROOM_OWNER) {
            //禁麦
            if (backRoomMIcState == 0) {
                mic_all.setImageResource(R.mipmap.all_disable_mic);
            } else {//开麦
                mic_all.setImageResource(R.mipmap.all_open_mic);
            }
        }

        // Removing the pending callback before posting keeps a single ticking chain, so times
        // advance one second per second.
        timeHandler.removeCallbacks(timeRunnable);
        timeHandler.postDelayed(timeRunnable, 0);

        // 悬浮窗显示时，用自己的画面作为悬浮窗背景
        if (videoFloatingService.isShou()) {
            // One second later the overlay gets this user's surface as background, but only if
            // that surface exists.
            new Handler().postDelayed(() -> {
                if (mUidSurface == null || mUidSurface.isEmpty()) {
                    return;
                }
                View surfaceView = null;
                for (Map.Entry<Long, View> entry : mUidSurface.entrySet()) {
                    if (entry.getKey() == this.userId) {
                        surfaceView = entry.getValue();
                        break;
                    }
                }
                if (surfaceView != null) {
                    View finalSurfaceView = surfaceView;
                    videoFloatingService.setBackground(finalSurfaceView);
                }
            }, 1000);
        }
    }

    /**
     * Refresh used for room-info and join events: bar, audience list, count, title, full state and
     * room mic state are updated, while the publisher list and surfaces are kept, and this user's
     * mic state is applied passively to the button of their role.
     */
    public void updateAuJoinRoomUI(Data data) {
        updateTopAndBottomBar(data.getUserRole());
        mAudiences.clear();
        mAudiences.addAll(data.getAudiences());
        audienceNum.setText(String.valueOf(mUidsPublishers.size() + mAudiences.size()));
        audienceAdapter.notifyDataSetChanged();

        roomName = data.getRoomName();
        room.setText(data.getRoomName());
        isMicFull = data.getPublisherNumber() >= data.getRoomPublisherMax();
        if (isMicFull) {
            shangmai.setVisibility(View.GONE);
            shangmaiState.setVisibility(View.VISIBLE);
            shangmaiState.setText("连麦位已满");
        } else {
            shangmai.setVisibility(View.VISIBLE);
            shangmaiState.setVisibility(View.GONE);
        }
        backRoomMIcState = data.getRoomMicState();

        for (Publishers myself : mUidsPublishers) {
            if (myself.getUserId() == userId) {
                userMicState = myself.getUserMicState();
            }
        }
        Log.d(TAG, "beidong: 11");
        if (backUserRole == ROLE_ROOM_OWNER) {
            openAndCloseMic(mic_open, 2);
        } else if (backUserRole == ROLE_BROADCAST) {
            openAndCloseMic(bc_mic, 2);
        }
    }

    /**
     * Setup for an owner alone in the room: lists, counts, title, full state and mic state are
     * updated, the ticker restarted, the local preview drawn with showManualVideo and the
     * heartbeat started; no channel is joined here, so callers that need one call joinChannel
     * themselves.
     */
    public void updateRoomSingleUI(Data sgxyroomData) {
        updateTopAndBottomBar(sgxyroomData.getUserRole());
        mUidsPublishers.clear();
        mAudiences.clear();
        mUidsPublishers.addAll(sgxyroomData.getPublishers());
        mAudiences.addAll(sgxyroomData.getAudiences());
        audienceNum.setText(String.valueOf(mUidsPublishers.size() + mAudiences.size()));
        audienceAdapter.notifyDataSetChanged();
        roomName = sgxyroomData.getRoomName();
        room.setText(sgxyroomData.getRoomName());

        isMicFull = sgxyroomData.getPublisherNumber() >= sgxyroomData.getRoomPublisherMax();
        if (isMicFull) {
            if (waitRoomConfirmDialog != null && waitRoomConfirmDialog.isVisible()) {
                waitRoomConfirmDialog.countDownTimer.cancel();
                waitRoomConfirmDialog.dismiss();
            }
            shangmai.setVisibility(View.GONE);
            shangmaiState.setVisibility(View.VISIBLE);
            shangmaiState.setText("连麦位已满");
        } else {
            shangmai.setVisibility(View.VISIBLE);
            shangmaiState.setVisibility(View.GONE);
        }
        backRoomMIcState = sgxyroomData.getRoomMicState();

        // The user's own mic state comes from their publisher entry; without one it keeps its last
        // value.
        for (Publishers myself : mUidsPublishers) {
            if (myself.getUserId() == userId) {
                userMicState = myself.getUserMicState();
            }
        }
        Log.d(TAG, "beidong: 22");
        if (backUserRole == ROLE_ROOM_OWNER) {
            openAndCloseMic(mic_open, 2);
            if (backRoomMIcState == 0) {
                mic_all.setImageResource(R.mipmap.all_disable_mic);
            } else {
                mic_all.setImageResource(R.mipmap.all_open_mic);
            }
        } else if (backUserRole == ROLE_BROADCAST) {
            openAndCloseMic(bc_mic, 2);
        }

        timeHandler.removeCallbacks(timeRunnable);
        timeHandler.postDelayed(timeRunnable, 0);

        showManualVideo();//绘制自己的视频画面
        if (liveSocketService != null) {
            liveSocketService.startHttpBeat();
        }
    }

    private void showManualVideo() {
        // Starts the local preview when the engine exists, then creates this user's surface,
        // replacing any earlier one, and shows the grid with owner controls.
        if (rtcEngine() != null) {
            rtcEngine().startPreview();
            rtcEngine().enableLocalVideo(true);
        }
        createMySelfVideoWithOpenvidu();
        videoViewAdapter.setUserRole(ROLE_ROOM_OWNER);
        refreshRecyclerVideo();
    }

    /**
     * Created on the main thread, so timeRunnable runs there and can touch the adapter.
     */
    private final Handler timeHandler = new Handler();

    // 每秒给所有连麦者的直播时长加一
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one second to every publisher's local time and notifies with the
            // "change_time" payload so the adapter can update only the time; the counters restart
            // from server values whenever the publisher list is replaced.
            for (Publishers item : mUidsPublishers) {
                item.setLiveTimes(item.getLiveTimes() + 1);
            }
            videoViewAdapter.notifyItemRangeChanged(0, mUidsPublishers.size(), "change_time");
            timeHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Only stops the HTTP heartbeat; the service keeps running and the binding is released in
     * deInitUIandEvent.
     */
    private void stopSocketService() {
        if (liveSocketService != null) {
            liveSocketService.stopHttpBeat();
        }
    }

    /**
     * 离开频道，释放视频画面、广播接收器和弹窗
     */
    @Override
    public void deInitUIandEvent() {
        // EventBus is unregistered first; when no worker thread exists the method shows a toast
        // and returns, so the cleanup below is skipped.
        EventBus.getDefault().unregister(this);
        if (worker() == null) {
            Toast.makeText(getApplicationContext(), "您只有打开麦克风，摄像头权限才能正常连麦！", Toast.LENGTH_LONG).show();
            return;
        }

        // Leaves the channel, clears the saved chat, releases every renderer before clearing the
        // map, and stops WebRTC network monitoring.
        doLeaveChannel();
        clearChatMessage();
        // 清除缓存的surfaceView
        for (View view : mUidSurface.values()) {
            if (view instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) view).release();
            }
        }
        mUidSurface.clear();
        NetworkMonitor.getInstance().stopMonitoring();

        // Unbinds only when the bind call was made and reported success, then clears the flag.
        if (bindSocketFlag && bindSocketSuccFlag) {
            unbindService(serviceConnection);
            bindSocketFlag = false;
        }

        doUnRegisterReceiver();

        timeHandler.removeCallbacks(timeRunnable);
        // The ticker is cancelled and its reference dropped, so it cannot be posted again after
        // teardown.
        timeRunnable = null;

        deleteCaptureFile();

        // Dialog dismissals are wrapped because they can throw during teardown; any exception is
        // ignored.
        try {
            if (waitRoomConfirmDialog != null && waitRoomConfirmDialog.isVisible()) {
                waitRoomConfirmDialog.dismiss();
            }
            if (chatViewAdapter != null) {
                if (chatViewAdapter.personInfoDialog != null && chatViewAdapter.personInfoDialog.isShowing()) {
                    chatViewAdapter.personInfoDialog.dismiss();
                }
            }

            if (videoViewAdapter != null) {
                if (videoViewAdapter.personInfoDialog != null && videoViewAdapter.personInfoDialog.isShowing()) {
                    videoViewAdapter.personInfoDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }

        //清除体验用户的体验时间计时器
        if (noVipLiveTimer != null) {
            noVipLiveTimer.cancel();
            noVipLiveTimer = null;
        }
    }

    private void clearChatMessage() {
        // Removes the saved "chatMessage" entry from the shared preferences.
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        preferences.edit().remove("chatMessage").apply();
    }

    private void deleteCaptureFile() {
        // Deletes the app's external Pictures directory; getExternalFilesDir returns null when
        // shared storage is unavailable, and then nothing is deleted.
        File vedioFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (vedioFile == null) {
            return;
        }
        FileUtil.delete(vedioFile);
    }

    private void doLeaveChannel() {
        // Leaves the channel stored in the engine config; broadcasters also stop the worker's
        // preview before the engine preview and local video are turned off.
        worker().leaveChannel(config().mChannel);
        if (isBroadcaster()) {
            worker().preview(false, null, 0);
        }

        if (rtcEngine() != null) {
            rtcEngine().stopPreview();
            rtcEngine().enableLocalVideo(false);
        }
    }

    private boolean isBroadcaster() {
        return isBroadcaster(config().mClientRole);
    }

    /**
     * Role 1 is ROLE_BROADCAST in the engine config.
     */
    private boolean isBroadcaster(int clientRole) {
        return clientRole == 1;
    }

    /**
     * Handles every room broadcast: parses the JSON leniently, ignores messages addressed to
     * another room, dispatches on the numeric type, then refreshes the chat list; a message
     * without toId is processed as if it were for this room.
     */
    public class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messageJson = intent.getStringExtra("message");
            // Integer.parseInt(type) below throws NumberFormatException if the type field is
            // missing or not a number.
            SocketMessage msg = new com.google.gson.GsonBuilder().setLenient().serializeNulls().create().fromJson(messageJson, SocketMessage.class);
            String type = msg.getType();
            String toId = msg.getToId();
            if (toId != null) {
                if (!toId.equals(channel)) {
                    return;
                }
            }
            ChatMessage chatMessage = new ChatMessage();
            switch (Integer.parseInt(type)) {
                // A mic application becomes a chat line. The owner also gets a vibration (on by
                // default) and an optional bell, then the pending list is fetched with isShow
                // true, so it is approved automatically or shown.
                case 306:
                    //申请连麦
                    chatMessage.setMsgType(2);
                    chatMessage.setUserId(msg.getExtras().getUserId());
                    chatMessage.setMessage("申请上麦");
                    chatMessage.setUserName(msg.getExtras().getUserName());
                    chatMessage.setUserAvatar(msg.getExtras().getUserAvatar());
                    chatMessageList.add(chatMessage);
                    if (backUserRole == ROLE_ROOM_OWNER) {
                        //房主
                        SharedPreferences pre = SharedPreUtil.getInstance().getPreferences();
                        if (pre.getBoolean("vibrationReminder", true)) {
                            //获取系统振动服务
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            //判断设备是否有振动马达
                            if (vibrator.hasVibrator()) {
                                // The overlay text is set only when vibration is enabled and the
                                // device has a vibrator.
                                videoFloatingService.setBottomInfoTextView("道友申请上麦");
                                // 0延迟，震动0.2秒，停0.1秒，再震动0.2秒，-1表示不重复
                                vibrator.vibrate(new long[]{0, 200, 100, 200}, -1);
                            }
                        }
                        if (pre.getBoolean("bellReminder", false)) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(OpenViduActivity.this, R.raw.ding_dong);
                            // The bell plays three times: completions 1 and 2 restart it because
                            // ++count is below 3, and completion 3 releases the player.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                public int count = 0;

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (++count < 3) {
                                        mediaPlayer.start();//播放声音
                                    } else {
                                        mediaPlayer.release();//释放资源
                                    }
                                }
                            });
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();//播放声音
                            }
                        }

                        getApplyListRequest(true);
                    }
                    break;
                // Adds the server text as a system line; the owner also refreshes the pending list
                // silently.
                case 307:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    if (backUserRole == ROLE_ROOM_OWNER) {
                        getApplyListRequest(false);
                    }
                    break;
                case 308:
                    //上麦
                    chatMessage.setMsgType(2);
                    chatMessage.setUserId(msg.getExtras().getUserId());
                    chatMessage.setMessage("已上麦");
                    chatMessage.setUserName(msg.getExtras().getUserName());
                    chatMessage.setUserAvatar(msg.getExtras().getUserAvatar());
                    chatMessageList.add(chatMessage);
                    long onMicUserId = msg.getExtras().getUserId();
                    // For this user: switch to broadcaster locally, refresh room info and publish
                    // local video, and start with the mic forced off. For another user with a
                    // surface now or in the past, the remote view is refreshed; for a new
                    // publisher a plain refresh lets updateRoomUI create the surface.
                    if (onMicUserId == userId) {  //本人
                        shangMai();
                        getRoomInfoRequest(userId, VideoOperation.PUBLISH_MYSELF);
                        Log.d(TAG, "openAndCloseMic(bc_mic, 3)");
                        openAndCloseMic(bc_mic,3);
                    } else {  //别人
                        if (mUidSurface.containsKey(onMicUserId)) {
                            getRoomInfoRequest(userId, VideoOperation.REFRESH_BROTHER, onMicUserId);
                        } else if (historyPublisherIdList != null && historyPublisherIdList.contains(onMicUserId)) {
                            getRoomInfoRequest(userId, VideoOperation.REFRESH_BROTHER, onMicUserId);
                        } else {
                            getRoomInfoRequest(userId);
                        }
                    }
                    break;
                case 309:
                    //下麦
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    // Leaving the mic closes local video only when the message is about this user;
                    // otherwise a plain refresh removes the departed publisher's surface.
                    long userId3 = msg.getExtras().getUserId();

                    if (userId3 == userId) {  // 自己下麦
                        getRoomInfoRequest(userId, VideoOperation.CLOSE_MYSELF);
                    } else {
                        getRoomInfoRequest(userId);
                    }
                    break;
                case 310:
                    //全员麦克风状态变化
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());

                    chatMessageList.add(chatMessage);
                    // The room mic state is set from the message at once, before the member
                    // refresh returns; non-owners then mirror it passively on the broadcaster
                    // button.
                    getRoomMemberRequest(userId);
                    if (msg.getExtras().getMicState() == 0) {
                        backRoomMIcState = 0;
                    } else {
                        backRoomMIcState = 1;
                    }
                    if (backUserRole != ROLE_ROOM_OWNER) {
                        openAndCloseMic(bc_mic, 2);
                    }
                    break;
                case 311:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    // Adds the server text as a system line and refreshes the member lists.
                    getRoomMemberRequest(userId);
                    break;
                case 312:
                    //成为房主
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    long hostUserId = msg.getExtras().getHostUserId();
                    // Every client hides the auto-accept switch and turns auto-accept off; only
                    // the new host gets the owner bar and a restored switch, and backUserRole
                    // waits for the next room-info response.
                    findViewById(R.id.viewAutoAccept).setVisibility(View.GONE);
                    autoAccept = false;
                    if (hostUserId == userId) {
                        updateTopAndBottomBar(ROLE_ROOM_OWNER);
                        initViewAutoAccept();
                    }
                    break;
                case 313:
                    // 踢出房间
                    long userId1 = msg.getExtras().getUserId();
                    String kickUserName = msg.getExtras().getUserName();
                    //如果被踢的是自己，则进行提示
                    if (userId1 == userId) {
                        // A kicked user sees a non-cancelable notice and leaves the room 10
                        // seconds later whether or not the notice is dismissed; other users get a
                        // chat line and a room refresh.
                        Dialog dialog = new Dialog(OpenViduActivity.this, R.style.NoDialogTitle);
                        View layout = LayoutInflater.from(OpenViduActivity.this).inflate(R.layout.dialog_kick_info, null);

                        layout.findViewById(R.id.know).setOnClickListener(v -> {
                            dialog.dismiss();
                        });

                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                        dialog.getWindow().setAttributes(params);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            exitRoomRequest();
                        }, 10 * 1000);
                    } else {
                        chatMessage.setMsgType(1);
                        chatMessage.setMessage(kickUserName + "被房主踢出了房间");
                        chatMessageList.add(chatMessage);
                        getRoomInfoRequest(OpenViduActivity.this.userId);
                    }
                    break;
                case 314:
                    //房间关闭
                    String message = msg.getMessage();
                    // The network-loss text opens at most one alert at a time and exits when
                    // confirmed; returning here skips the chat refresh at the end. Any other text
                    // is toasted if not empty, and 1.5 seconds later the float service is stopped
                    // if running and the room is left.
                    if ("由于网络原因，您已离开房间！".equals(message)) {
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = new AlertDialog.Builder(OpenViduActivity.this).setTitle("异常提示").setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitRoom();
                                }
                            }).create();
                            dialog.show();
                        }
                        return;
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intentService = new Intent(OpenViduActivity.this, FloatLiveService.class);
                            if (ServiceUtil.isServiceRunning(OpenViduActivity.this, FloatLiveService.class)) {
                                stopService(intentService);
                            }
                            exitRoom();
                        }
                    }, 1500);
                    break;
                case 315:
                    Toast.makeText(getApplicationContext(), msg.getMessage(), Toast.LENGTH_LONG).show();
                    // Shows the server text and leaves at once through exitRoom, without an exit
                    // request.
                    exitRoom();
                    break;
                case 302:
                    // A publisher other than this user triggers a full refresh and an audience
                    // member a lighter join refresh; an unknown sender changes neither list.
                    // Long.parseLong throws if fromUserId is missing or not numeric.
                    long fromUserId = Long.parseLong(msg.getFromUserId());
                    Publishers myself = getPublishersFromSockedMessage(fromUserId);
                    if (myself != null) {
                        if (userId != Long.parseLong(msg.getFromUserId())) {
                            getRoomInfoRequest(userId);
                        }
                    } else {
                        Audiences audience = getAudiencesFromSockedMessage(fromUserId);
                        if (audience != null) {
                            ApiClient.getInstance().create(LiveRoomApi.class)
                                    .getLiveRoomInfo(Integer.parseInt(channel), userId)
                                    .enqueue(new Callback<LiveResponse>() {
                                        @Override
                                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                                            LiveResponse liveResponse = response.body();
                                            if (liveResponse == null || liveResponse.getCode() != 0) {
                                                Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            Data data = liveResponse.getData();
                                            if (data != null) {
                                                updateAuJoinRoomUI(data);
                                            }
                                        }
                                    });
                        }

                    }

                    ApiClient.getInstance().create(LiveRoomApi.class)
                            .getLiveRoomInfo(Integer.parseInt(channel), userId)
                            .enqueue(new Callback<LiveResponse>() {
                                @Override
                                public void onFailure(Call<LiveResponse> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                                    LiveResponse liveResponse = response.body();
                                    if (liveResponse == null || liveResponse.getCode() != 0) {
                                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Data data = liveResponse.getData();
                                    if (data != null && data.getUserRole() == ROLE_ROOM_OWNER
                                            && data.getPublisherNumber() == 1) {
                                        data.getAudienceNumber();
                                    }
                                }
                            });
                    break;
                case 350:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    // Ends the trial state only when a trial is running; any exception from the
                    // dismissals is logged instead of stopping the handler.
                    if (isExperience) {
                        try {
                            cancelExperience();
                        } catch (Exception e){
                            Log.w(TAG, e);
                        }
                    }
                    break;
                case 351:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    // Adds the server text, then shows the buy dialog and moves this user off the
                    // mic or schedules the owner's exit.
                    handle351();
                    break;
                case 320:
                    //关闭连麦者视频
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    long interruptUserId = msg.getExtras().getUserId();
                    // Another publisher's tile is switched off or on; a message about this user
                    // leaves the local video unchanged.
                    if (interruptUserId != userId) {
                        videoViewAdapter.switchOffPublisherVideo(interruptUserId);
                    }
                    break;
                case 321:
                    //打开连麦者视频
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    long resumeUserId = msg.getExtras().getUserId();
                    if (resumeUserId != userId) {
                        videoViewAdapter.switchOnPublisherVideo(resumeUserId);
                    }
                    break;
                case 323:
                    //违规下麦
                    long illegaUserId = msg.getExtras().getUserId();
                    String illegalUserName = msg.getExtras().getUserName();
                    //如果违规的是自己，则进行提示
                    if (illegaUserId == userId) {
                        // This user's camera preview is stopped, local video disabled and the
                        // video stream muted, the heartbeat stopped and a non-cancelable notice
                        // shown; no exit or role change happens here, and liveSocketService is
                        // used without a null check.
                        if (worker() != null) {
                            worker().getRtcEngine().stopPreview();
                            worker().getRtcEngine().enableLocalVideo(false);
                            worker().getRtcEngine().muteLocalVideoStream(true);
                        }
                        liveSocketService.stopHttpBeat();
                        Dialog dialog = new Dialog(OpenViduActivity.this, R.style.NoDialogTitle);
                        View layout = LayoutInflater.from(OpenViduActivity.this).inflate(R.layout.dialog_illegal_live, null);

                        layout.findViewById(R.id.know).setOnClickListener(v -> {
                            dialog.dismiss();
                        });

                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                        dialog.getWindow().setAttributes(params);
                    } else {
                        // Other users see a chat line and a room refresh.
                        chatMessage.setMsgType(1);
                        chatMessage.setMessage(illegalUserName + "涉嫌违规，被踢出了房间");
                        chatMessageList.add(chatMessage);
                        getRoomInfoRequest(OpenViduActivity.this.userId);
                    }
                    break;
                case 300:
                    //聊天消息
                    String fromUserId1 = msg.getFromUserId();
                    chatMessage.setUserId(Long.parseLong(fromUserId1));
                    // The sender's name, avatar and role come from the publisher list first, then
                    // the audience list; a sender in neither list is not shown.
                    Publishers payUserInfo = getPublishersFromSockedMessage(Long.parseLong(fromUserId1));
                    chatMessage.setMsgType(2);
                    chatMessage.setMessage(msg.getMessage());
                    if (payUserInfo != null) {//在麦上
                        chatMessage.setUserName(payUserInfo.getUserName());
                        chatMessage.setUserAvatar(payUserInfo.getUserAvatar());
                        chatMessage.setUserRole(payUserInfo.getUserRole());
                        chatMessageList.add(chatMessage);
                    } else {//观众
                        Audiences audiences = getAudiencesFromSockedMessage(Long.parseLong(fromUserId1));
                        if (audiences != null) {
                            chatMessage.setUserName(audiences.getUserName());
                            chatMessage.setUserAvatar(audiences.getUserAvatar());
                            chatMessage.setUserRole(audiences.getUserRole());
                            chatMessageList.add(chatMessage);
                        }
                    }
                    break;
                case 301:
                    //房间信息
                    if (channel == null) return;
                    // Room info is applied through updateAuJoinRoomUI; an owner whose engine is
                    // not yet in control and who has company in the room triggers showAgoraVideo.
                    ApiClient.getInstance().create(LiveRoomApi.class)
                            .getLiveRoomInfo(Integer.parseInt(channel), userId)
                            .enqueue(new Callback<LiveResponse>() {
                                @Override
                                public void onFailure(Call<LiveResponse> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                                    LiveResponse liveResponse = response.body();

                                    if (liveResponse == null || liveResponse.getCode() != 0) {
                                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Data data = liveResponse.getData();
                                    if (data != null) {
                                        updateAuJoinRoomUI(data);
                                        if (!isAgoraControl && data.getUserRole() == ROLE_ROOM_OWNER && (data.getPublisherNumber() > 1 || data.getAudienceNumber() > 0)) {
                                            showAgoraVideo(data);
                                        }
                                    }
                                }
                            });
                    break;
                case 316:
                    //取消上麦
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(msg.getMessage());
                    chatMessageList.add(chatMessage);
                    // Only while the waiting dialog is visible: the apply button returns, the
                    // application is withdrawn, and the dialog's timer is stopped before it
                    // closes.
                    if (waitRoomConfirmDialog != null && waitRoomConfirmDialog.isVisible()) {
                        shangmai.setVisibility(View.VISIBLE);
                        shangmaiState.setVisibility(View.GONE);
                        cancelApplyMic();
                        waitRoomConfirmDialog.countDownTimer.cancel();
                        waitRoomConfirmDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }

            // After every handled type, except the two early returns above, the adapter gets the
            // current role and room id, the list is rebound and scrolled to the newest item.
            chatViewAdapter.setCurrentUserRole(backUserRole);
            if (channel != null) {
                chatViewAdapter.setRoomId(Integer.parseInt(channel));
            }

            chatViewAdapter.notifyDataSetChanged();
            recyclerViewChat.scrollToPosition(recyclerViewChat.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is taken on key-down and consumed, so the default finish does not run and the room
        // exit goes through exitActivity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    final void exitRoom() {
        // Stops the heartbeat and finishes without an exit request to the server, unlike
        // exitRoomRequest; both branches end the same way.
        stopSocketService();

        if ((backUserRole == ROLE_BROADCAST || backUserRole == ROLE_ROOM_OWNER) && !TextUtils.isEmpty(roomAvatarUrl)) {
            finish();
            return;
        }
        finish();
    }

    /**
     * 自己上麦后切换为连麦身份并打开本地视频
     */
    private void shangMai() {
        // The trial countdown starts before the worker check, so it runs even when the engine is
        // not ready.
        if (isExperience) {
            cacuRemainTime();
        }
        if (worker() == null) {
            return;
        }
        // The waiting dialog's timer is cancelled before dismissal, and a failed dismissal is
        // ignored.
        if (waitRoomConfirmDialog != null && waitRoomConfirmDialog.isVisible()) {
            waitRoomConfirmDialog.countDownTimer.cancel();
            try {
                waitRoomConfirmDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // The engine is configured as broadcaster before preview starts; backUserRole is updated
        // by the room-info request the 308 handler sends next.
        worker().configEngine(ROLE_BROADCAST);
        updateTopAndBottomBar(ROLE_BROADCAST);

        if (rtcEngine() != null) {
            rtcEngine().startPreview();
            rtcEngine().enableLocalVideo(true);
        }

        // The HTTP heartbeat runs while this user is on mic and stops when leaving or exiting.
        if (liveSocketService != null) {
            liveSocketService.startHttpBeat();
        }
    }

    private void initSocketService() {
        // The service is started before binding so it keeps running when unbound; bindService only
        // reports whether binding began, and onServiceConnected fills the references later.
        GlobalSocketService.start(this);
        serviceIntent = new Intent(this, GlobalSocketService.class);
        bindSocketSuccFlag = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        bindSocketFlag = true;
    }

    /**
     * Ids of publishers whose surfaces were released; created lazily by updateRoomUI and read with
     * a null check by the 308 handler.
     */
    public List<Long> historyPublisherIdList;

    @Override
    public void workThreadInited() {
        // Starts the room flow once the engine exists. From the room list, roomState 0 joins
        // through the server and 1 reads room info first; other values set the room id and do
        // nothing more. Otherwise this user just created the room: they become owner, the room is
        // reported to the server, and trial data is checked.
        Intent intent = getIntent();
        // 加入或者创建房间
        boolean fromList = intent.getBooleanExtra("fromList", false);
        if (fromList) {
            int roomState = intent.getIntExtra("roomState", -1);
            final int roomId = intent.getIntExtra("roomId", -1);
            channel = String.valueOf(roomId);
            // The id from the room list replaces the one read from preferences, and -1 is used
            // when the extra is missing.
            userId = intent.getLongExtra("userId", -1);

            if (roomState == 0) {
                joinRoomRequest(roomId, userId);
            } else if (roomState == 1) {
                channel = String.valueOf(roomId);
                getRoomInfoAndJoinChannelRequest();
            }
        } else {
            userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
            roomOwnerId = userId;
            // Integer.parseInt below throws if the "channel" extra is missing while the service is
            // already bound.
            String newChannel = intent.getStringExtra("channel");
            channel = newChannel;
            if (liveSocketService != null) {
                liveSocketService.setChannel(Integer.parseInt(newChannel));
            }
            if (audienceAdapter != null) {
                audienceAdapter.setUserRole(ROLE_ROOM_OWNER);
            }

            sendRoomCallback();
            showExperienceCount();
        }
    }

    /**
     * Unlike checkUserShangmai, isAllow is not checked: any trial data starts the countdown right
     * away, with the same conversion where 5 gives 300 000 ms.
     */
    private void showExperienceCount() {
        ApiClient.getInstance().create(UserApi.class)
                .getVipGather(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse userVipGatherInfoResponse = response.body();
                        if (userVipGatherInfoResponse == null) {
                            return;
                        }
                        UserVipGatherInfo info = userVipGatherInfoResponse.getData();
                        if (info == null) {
                            return;
                        }
                        info.getFreeTimesUser();

                        UserExperienceBean experienceBean = info.getLiveExperience();
                        info.getVipUser();
                        if (experienceBean != null) {
                            isExperience = true;
                            int remainSecond = experienceBean.getFreeTimes();
                            noVipLiveLeftTime = remainSecond * 60 * 1000;
                            cacuRemainTime();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * 利用用户id、房间id加入房间
     */
    private void joinRoomRequest(int roomId, long userId0) {
        // Joins the room on the server; a failure or non-zero code finishes the activity, and a
        // null data object leaves it open with nothing loaded. On success role, owner and mic
        // state are stored, the room view is rebuilt and the video channel joined on the
        // server-given IP.
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", roomId);
            json.put("userId", userId0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiClient.getInstance().create(LiveRoomApi.class)
                .joinLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "加入房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            finish();
                            return;
                        }
                        Data data = liveResponse.getData();
                        if (data != null) {
                            // 设置用户角色：房主：0
                            // 广播：1
                            // 观众：2
                            studyRoomId = data.getId();
                            roomOwnerId = data.getOwnerUserId();
                            backUserRole = data.getUserRole();
                            roomAvatarUrl = data.getRoomAvatar();
                            if (audienceAdapter != null) {
                                audienceAdapter.setUserRole(backUserRole);
                            }
                            // 房间的连麦状态
                            // 0: 全员静音
                            // 1: 全员可开启麦克风
                            backRoomMIcState = data.getRoomMicState();

                            updateRoomUI(data);

                            if (liveSocketService != null) {
                                liveSocketService.setChannel(roomId);
                            }

                            String serverIp = data.getServerIp();
                            joinChannel(String.valueOf(roomId), data.getClientRole(), serverIp);
                        }
                    }
                });
    }

    /**
     * 获取房间信息后加入频道
     */
    private void getRoomInfoAndJoinChannelRequest() {
        // Reads room info before joining; for example an owner with publisherNumber 1 and
        // audienceNumber 0 gets the single-user setup with no channel join, while any audience or
        // other publisher leads to a full rebuild and joinChannel.
        if (channel == null) return;
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getLiveRoomInfo(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Data data = liveResponse.getData();

                        if (data != null) {
                            // 设置用户角色：房主：0
                            // 广播：1
                            // 观众：2
                            backUserRole = data.getUserRole();
                            roomOwnerId = data.getOwnerUserId();
                            roomAvatarUrl = data.getRoomAvatar();
                            if (audienceAdapter != null) {
                                audienceAdapter.setUserRole(backUserRole);
                            }
                            // 房间的连麦状态
                            // 0: 全员静音
                            // 1: 全员可开启麦克风
                            backRoomMIcState = data.getRoomMicState();
                            // 房间里只有房主一人时只绘制自己的画面
                            if (backUserRole == ROLE_ROOM_OWNER && data.getPublisherNumber() == 1 && data.getAudienceNumber() <= 0) {
                                updateRoomSingleUI(data);
                            } else {
                                updateRoomUI(data);
                                String serverIp = data.getServerIp();
                                joinChannel(channel, data.getClientRole(), serverIp);
                            }
                        }
                    }
                });
    }

    private void getPersonInfoRequest() {
        getPersonInfoRequest(false);
    }

    /**
     * 获取自己用户信息
     */
    private void getPersonInfoRequest(boolean isFromGetExperience) {
        // Stores the leave state in preferences and keeps invite code, name, phone and
        // verification, where verified means isVerified() == 1; when called from the apply flow it
        // then opens the apply dialog, and a failed request ends that flow silently.
        ApiClient.getInstance().create(UserApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse personalInfoResponse = response.body();
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            PersonalInfo personalInfo = personalInfoResponse.getData();
                            int leaveState = personalInfo.getLeave();
                            SharedPreUtil.getInstance().getPreferences().edit().putInt("leave", leaveState).apply();
                            inviteCode = personalInfo.getInviteCode();
                            name = personalInfo.getName();
                            phone = personalInfo.getPhone();
                            verified = personalInfo.isVerified() == 1;
                            if (isFromGetExperience) {
                                newPopApplyDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * 连麦申请前先查询学习计时状态，未在计时中才发起上麦申请
     */
    private void getLearnTimeState() {
        // A learnStatus of 1 sends the mic application; an error, missing data or any other status
        // sends nothing, with a toast only for the last.
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getLearnTime(userId)
                .enqueue(new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                        LearnTimeResponse timeResponse = response.body();
                        if (timeResponse == null || timeResponse.getCode() != 0) {
                            return;
                        }
                        LearnTime learnTime = timeResponse.getData();
                        if (learnTime != null) {
                            if (learnTime.getLearnStatus() == 1) {
                                applyMicRequest();
                            } else {
                                Toast.makeText(getApplicationContext(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnTimeResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The room-edit result updates the title and returns; every other result goes to the
        // Tencent SDK, with handleResultData for the specific request and result codes tested
        // below.
        if (requestCode == EDIT_ROOM_CODE) {
            if (data != null) {
                String newRoomName = data.getStringExtra("name");
                room.setText(newRoomName);
            }
            return;
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, mIUiListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled: the explanation bubble is closed, and only the first
        // result is checked, starting the worker thread and room flow when granted and finishing
        // the activity otherwise.
        if (requestCode == 3) {
            if (requestPermissionInfoPopWindow != null) {
                PopupWindow pop = requestPermissionInfoPopWindow.getPopupWindow();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                requestPermissionInfoPopWindow = null;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initWorkerThread();
                workThreadInited();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean checkSelfPermission(String permission, int requestCode, String message) {
        // A missing permission shows the explanation bubble, requests it and returns false; when
        // granted, the bubble is closed, and for CAMERA the worker thread is started and the room
        // flow begins.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            showRequestPermissionInfoPopWindow(message);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        if (requestPermissionInfoPopWindow != null) {
            PopupWindow pop = requestPermissionInfoPopWindow.getPopupWindow();
            if (pop.isShowing()) {
                pop.dismiss();
            }
            requestPermissionInfoPopWindow = null;
        }
        if (Manifest.permission.CAMERA.equals(permission)) {
            initWorkerThread();
            workThreadInited();
        }
        return true;
    }

    private void showRequestPermissionInfoPopWindow(String message) {
        // A visible bubble is closed before the new one is built.
        if (requestPermissionInfoPopWindow != null) {
            PopupWindow pop = requestPermissionInfoPopWindow.getPopupWindow();
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
        requestPermissionInfoPopWindow = new RequestMicPopWindow(this, R.layout.pop_request_permission_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView msg = requestPermissionInfoPopWindow.getContentView().findViewById(R.id.permission_msg);
        msg.setText(message);
        BubbleLayout bubbleView = requestPermissionInfoPopWindow.getContentView().findViewById(R.id.bubble);
        // The arrow sits 50 dp from the right edge, for example 1080 - 150 = 930 px at density 3.
        bubbleView.setArrowOffset(ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 50));
        CommonPopupWindow.LayoutGravity layoutGravity = new CommonPopupWindow.LayoutGravity(256);
        requestPermissionInfoPopWindow.showBashOfAnchor(more, layoutGravity, 0, -10);
    }

    /**
     * Synchronized and guarded by a null check so only one WorkerThread is created; waitForReady
     * blocks the caller until the thread is ready, and the thread gets mUidSurface and userId, so
     * both must be set beforehand.
     */
    @Override
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext(), mUidSurface, userId);
            mWorkerThread.start();

            mWorkerThread.waitForReady();
        }
    }

    @Override
    public void initUIandEvent() {
        // room is only assigned here, and the room-data handlers call room.setText, so this must
        // run before any room data arrives.
        room = findViewById(R.id.roomName);
    }

    @Override
    public final WorkerThread worker() {
        return mWorkerThread;
    }

    /**
     * Both accessors use mWorkerThread without a null check, unlike worker(), so they need
     * initWorkerThread to have run.
     */
    @Override
    public final EngineConfig config() {
        return mWorkerThread.getEngineConfig();
    }

    @Override
    public RtcEngineOpenViduAdaptor rtcEngine() {
        return mWorkerThread.getRtcEngine();
    }

    public void hideSoftInput(View view) {
        // Moving focus to the chat list first triggers the chat input's focus-lost branch, then
        // the keyboard is hidden.
        recyclerViewChat.setFocusable(true);
        recyclerViewChat.setFocusableInTouchMode(true);
        recyclerViewChat.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 加入频道
     *
     * @param channelName
     * @param clientRole
     * @param serverIp
     */
    public void joinChannel(String channelName, int clientRole, String serverIp) {
        // The engine role is set before joining; userId is narrowed to int, so only its low 32
        // bits reach the channel.
        isAgoraControl = true;

        worker().configEngine(clientRole);
        worker().joinChannel(channelName, (int) userId, serverIp);
    }

    /**
     * 房主创建房间后上报房间信息，成功后加入频道
     */
    public void sendRoomCallback() {
        // Reports the new room with id, study content from the launch intent, owner id and
        // privateRoom 0; any failure finishes the activity, and success draws the single-owner
        // view and then joins the channel.
        JSONObject json = new JSONObject();
        Intent intent = getIntent();
        String content = intent.getStringExtra("studyContent");
        try {
            json.put("id", Integer.parseInt(channel));
            json.put("studyContent", content);
            json.put("ownerUserId", userId);
            json.put("privateRoom", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiClient.getInstance().create(LiveRoomApi.class)
                .createLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        finish();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null || liveResponse.getCode() != 0) {
                            finish();
                            return;
                        }
                        Data data = liveResponse.getData();
                        if (data != null) {
                            studyRoomId = data.getId();
                            roomAvatarUrl = data.getRoomAvatar();
                            updateRoomSingleUI(data);
                            String serverIp = data.getServerIp();
                            joinChannel(channel, data.getClientRole(), serverIp);
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards a returning intent to the Weibo share handler when one is set and toasts the
        // outcome.
        if(wbShareHandler != null) {
            wbShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Action run after a room-info refresh in getRoomInfoRequest; REFRESH_BROTHER also needs the
     * user id of the publisher to refresh.
     */
    public enum VideoOperation {
        PUBLISH_MYSELF, CLOSE_MYSELF, REFRESH_BROTHER, NOTHING
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local capture resumes only when the worker thread and its engine exist.
        if (mWorkerThread != null) {
            if (rtcEngine()!=null){
                rtcEngine().resumeLocalVideoCapture();
            }
        }
        // The saved-state flag is cleared, the grid rebuilt and the floating overlay hidden, since
        // the full room screen is showing again.
        saveInstanceStateIsInvoked = false;
        refreshRecyclerVideo();
        videoFloatingService.goneOverlay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here on cancelExperience does nothing until the activity resumes or restores state.
        saveInstanceStateIsInvoked = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        saveInstanceStateIsInvoked = false;
    }

}
