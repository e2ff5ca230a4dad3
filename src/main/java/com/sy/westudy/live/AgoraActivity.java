/*
 * Runs one live study room screen for the current user as owner, on-mic broadcaster, audience
 * member or guest. It loads room state over REST and mirrors it into the shared publisher and
 * audience lists that the adapters draw. It reacts to room socket messages, which arrive as local
 * broadcasts, by appending chat lines and refetching room state. `workThreadInited` picks the
 * entry path from intent extras: restore from the floating window, join or resume from a room
 * list, or create a room. `channel` (the room id as a string), `backUserRole`, `backRoomMIcState`
 * and `userMicState` are shared by almost every method. Leaving either stops the heartbeat and
 * finishes, or hands the session to `FloatLiveService`; `deInitUIandEvent` then releases bindings,
 * the receiver and the timers.
 */
package com.sy.westudy.live;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.R;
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
import com.sy.westudy.live.floatpermission.FloatWindowManager;
import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.live.ui.BaseActivity;
import com.sy.westudy.live.ui.ChatViewAdapter;
import com.sy.westudy.live.ui.CloseRoomPopWindow;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.live.ui.MemberViewAdapter;
import com.sy.westudy.live.ui.RequestMicPopWindow;
import com.sy.westudy.live.ui.VideoViewAdapter;
import com.sy.westudy.user.activity.MyVIPActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UserExperienceBean;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ApplyMicNovipDenyDialog;
import com.sy.westudy.widgets.ApplyMicVipDenyDialog;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.LiveTimeUpDialog;
import com.sy.westudy.widgets.LiveToBuyVipDialog;
import com.sy.westudy.widgets.PersonInfoDialog;
import com.sy.westudy.widgets.RequestMicDialog;
import com.sy.westudy.widgets.RequestMicListDialog;
import com.sy.westudy.widgets.bubble.BubbleLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import com.jaeger.library.StatusBarUtil;

import app.util.ApiClient;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.FileUtil;
import app.util.KeyboardObserver;
import app.util.LayoutParamsUtil;
import app.util.LogUtils;
import app.util.MiuiUtil;
import app.util.ScreenUtil;
import app.util.ServiceUtil;
import app.util.TokenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class AgoraActivity extends BaseActivity {
    /**
     * Role codes as the server returns them from `getUserRole`. Other code also compares against
     * the raw numbers, for example `backUserRole == 0` or `updateTopAndBottomBar(2)`, so these
     * values must stay equal to the server's codes.
     */
    private static final int ROLE_ROOM_OWNER = 0;
    private static final int ROLE_BROADCAST = 1;
    private static final int ROLE_AUDIENCE = 2;
    private static final int ROLE_GUEST = 3;

    /**
     * Passed to `bottomCloseDialog`. The value picks the dialog title and which request runs on
     * confirm: exit runs `exitRoomRequest`, close runs `closeRoomRequest`, and leaving the mic
     * runs `xiaMicRequest`.
     */
    private static final int CLOSE_TYPE_EXIT = 1;
    private static final int CLOSE_TYPE = 2;
    private static final int CLOSE_TYPE_XIA_MIC = 3;

    /**
     * Action that `ChatMessageReceiver` is registered for. Registration uses
     * `RECEIVER_NOT_EXPORTED`, so only broadcasts sent from inside this app reach it.
     */
    public static final String CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver";

    /**
     * Request code matched in `onActivityResult`. A result with this code sets the room title from
     * its "name" extra. Results with any other code go to the Tencent share handling instead.
     */
    private static final int EDIT_ROOM_CODE = 0x45;

    /**
     * Current user's id. It starts from the preference key "pOCXx_uid" (default -1).
     * `workThreadInited` may replace it from the intent on the room-list path.
     */
    long userId;
    /**
     * Owner id taken from each room-info response. On the create path it is set to the current
     * user's own id.
     */
    private long roomOwnerId;
    /**
     * Room cover URL from the latest room response. `startFloatService` forwards it to the
     * floating service as the "avatar" extra.
     */
    private String roomAvatarUrl;

    //后台
    int backUserRole;
    /**
     * Makes the one-time setup in `updateRoomSingleUI` and `updateRoomUI` run only on the first
     * room response. That setup is starting the elapsed-time ticker and, in the single case,
     * manual video and the heartbeat. Without it, every refresh would post another `timeRunnable`
     * and the clock would advance several seconds per second.
     */
    private boolean refreshTimeFlag;

    /**
     * Room-wide mic switch: 1 lets broadcasters speak, 0 mutes everyone except the owner, as the
     * comment at the all-mic button says. It is overwritten by each room response and by type 310
     * socket messages.
     */
    int backRoomMIcState = 1;
    /**
     * This user's own mic state, 1 open and 0 closed. It is refreshed from the matching entry in
     * the publisher list and flipped by `openAndCloseMic` on user clicks.
     */
    private int userMicState = 1;
    /**
     * Preference value "leave", read once at creation. When it is 0 and the user is logged in,
     * `getPersonInfoRequest` stores a fresh value for later reads. The value read here is the one
     * forwarded to the floating service.
     */
    private int leaveState;

    //体验相关
    private boolean isExperience;
    /**
     * True when the publisher count has reached the room maximum, for example 4 of 4. While true,
     * the apply button is hidden and the "seats full" text shows instead, both after room
     * refreshes and when the audience edit box loses focus.
     */
    private boolean isMicFull;
    /**
     * Remaining trial mic time in milliseconds. It seeds each new countdown in `cacuRemainTime`.
     * It comes from free minutes times 60000, or from the "leftTime" extra when restored from the
     * floating window.
     */
    private long noVipLiveLeftTime;
    private CountDownTimer noVipLiveTimer;
    private View layoutTimeRemain;
    private TextView timeRemain;
    private LiveTimeUpDialog ownerTimeUpDialog;
    private LiveTimeUpDialog bcTimeUpDialog;
    private LiveToBuyVipDialog ownLiveBuyDialog;
    private LiveToBuyVipDialog bcLiveBuyDialog;
    /**
     * Latest countdown value, written on every tick. `startFloatService` passes it as "leftTime"
     * so the floating window can continue the trial countdown.
     */
    private long currentLeftTime;
    private WbShareHandler wbShareHandler;

    /**
     * The same list instance is handed to both `VideoViewAdapter` and `MemberViewAdapter`.
     * Refreshes therefore `clear()` and `addAll()` it in place; assigning a new list would leave
     * the adapters drawing the old one.
     */
    private List<Publishers> mUidsPublishers;//用于显示视频流
    /**
     * Audience list, shared by reference with `MemberViewAdapter` and always refilled in place for
     * the same reason as the publisher list.
     */
    private List<Audiences> mAudiences;
    /**
     * Pending mic applications from the latest `getApplyList` response. `popNextApplyWindow` walks
     * it from the last entry to the first.
     */
    private List<RequestMic> requestMicList = new ArrayList<>();
    /**
     * Per-user view map given to `VideoViewAdapter`. It is cleared on full room refreshes, on
     * manual video and at teardown, so the adapter rebuilds its views.
     */
    private HashMap<Long, View> mUidSurface;

    private RecyclerView recyclerViewVideo;
    private VideoViewAdapter videoViewAdapter;
    private RecyclerView recyclerViewMember;
    private MemberViewAdapter memberViewAdapter;
    private RecyclerView recyclerViewChat;
    private ChatViewAdapter chatViewAdapter;
    private ChatMessageReceiver chatMessageReceiver;
    private GlobalSocketService.JWebSocketClientBinder binder;
    private GlobalSocketService liveSocketService;

    private RequestMicDialog requestMicDialog;
    private RequestMicListDialog requestMicListDialog;
    /**
     * Socket copied from the bound `GlobalSocketService` in `onServiceConnected`. Until that
     * callback runs it is null, and every send helper checks for null and an open socket before
     * writing, so early sends are dropped.
     */
    private LiveMessageSocket liveMessageSocket;
    private List<ChatMessage> chatMessageList;
    private LinearLayout layoutBcRoomBottom;
    private LinearLayout layoutBcBottom;
    private LinearLayout layoutAuBottom;

    private ImageView mic_open;
    private ImageView bc_mic;
    ImageView mic_all;

    private ImageView more;
    private LinearLayout shangmai;
    private TextView shangmaiState;

    //current Agora status
    private boolean isAgoraControl;

    /**
     * Each bind pair records that a bind was attempted and what `bindService` returned.
     * `deInitUIandEvent` unbinds only when both are true, since unbinding a connection that never
     * bound is an error.
     */
    private boolean bindSocketFlag;
    private boolean bindSocketSuccFlag;
    private boolean bindFloatFlag;
    private boolean bindFloatSuccFlag;

    //判断是否需要悬浮窗
    boolean isNeedFloat;

    private View redDot;
    /**
     * Room id as a decimal string, parsed with `Integer.parseInt` for every request and socket
     * message. Most request helpers return at once while it is null. A non-numeric value makes
     * `parseInt` throw `NumberFormatException`.
     */
    String channel;
    /**
     * The single network-error alert for type 314 messages. It is rebuilt only when absent or not
     * showing, so repeated messages do not stack dialogs.
     */
    private AlertDialog dialog;

    private String roomName;
    private TextView room;

    private TextView learnedTime;
    /**
     * Despite its name, this holds milliseconds: it is set to the current time minus the room's
     * `createTime`, and `timeRunnable` adds 1000 to it each second.
     */
    private long pastSeconds;
    private Intent serviceIntent;

    /**
     * Application record ids that `popNextApplyWindow` skips. `confirmCancelMicRequest` sends a
     * list of the same type to the server.
     */
    List<Integer> ignoreIdList = new ArrayList<>();

    /**
     * The most recently built application prompt. Its `recordId` lets a type 307 message close the
     * matching prompt, and lets the scan in `popNextApplyWindow` skip the record it holds.
     */
    RequestMicPopWindow requestMicPopWindow;

    /**
     * Stores the binder, the service and the service's socket once binding completes. Until then
     * `liveSocketService` and `liveMessageSocket` stay null, and the code that uses them either
     * checks for null or waits for later events.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.log("AgoraActivity", "服务与活动成功绑定");
            binder = (GlobalSocketService.JWebSocketClientBinder) service;
            liveSocketService = binder.getService();
            liveMessageSocket = liveSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log("AgoraActivity", "服务与活动成功断开");
        }
    };

    /**
     * Under RTC control with no channel yet, super.onBackPressed() closes the screen. Otherwise
     * owners and broadcasters may float, and others leave; exitActivity finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isAgoraControl) {
            if (channel != null) {
                isNeedFloat = true;
                exitActivity();
            } else {
                super.onBackPressed();
            }
        } else {
            isNeedFloat = true;
            exitActivity();
        }
    }

    /**
     * Defaults to 1. On the float-restore path it is read from the "currentType" extra, and
     * `startFloatService` sends it back, so the value round-trips between the activity and the
     * floating service.
     */
    private int currentType = 1;

    /**
     * Builds views and service bindings only; the room itself is loaded later in
     * `workThreadInited`. Order matters here: `initRecyclerVideo` creates `mUidsPublishers` before
     * `initRecyclerMember` passes it to its adapter, and `initTopAndBottomBar` finds the bars
     * before `setTopAndBottomFunc` wires them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora);
        getSharedPreferences("debug_prefs", MODE_PRIVATE).getBoolean("AllowScreenshot", false);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        StatusBarUtil.setLightMode(this);
        // Keeps the display awake for the whole time the room screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        leaveState = preferences.getInt("leave", 0);
        // Only a stored "leave" of 0 triggers a profile fetch, and only for a logged-in user. The
        // fetch result updates the preference for later launches, not `leaveState` itself.
        if (leaveState == 0) {
            if (TokenUtil.isLoggedIn()) {
                getPersonInfoRequest();
            }
        }
        layoutTimeRemain = findViewById(R.id.layout_time_remain);
        layoutTimeRemain.findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AgoraActivity.this, "Br5q94_click");

                Intent intent = new Intent(AgoraActivity.this, MyVIPActivity.class);
                startActivity(intent);
            }
        });
        timeRemain = (TextView) findViewById(R.id.remain_time);
        userId = preferences.getLong("pOCXx_uid", -1);
        // EventBus throws if a subscriber registers twice, so registration is guarded.
        // `deInitUIandEvent` unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts and binds the socket service before any room call, so the socket is ready by the
        // time room responses arrive.
        initSocketService();
        doRegisterReceiver();
        initRecyclerVideo();
        initRecyclerMember();
        initRecyclerChat();
        initTopAndBottomBar();
        // The "C_Role" extra picks the first bottom bar. Value 1 is mapped to 0, so it also shows
        // the owner bar. The default -1 matches no case in `updateTopAndBottomBar`, so every bar
        // keeps its layout visibility. For example, C_Role 2 shows the audience bar.
        int cRole = getIntent().getIntExtra("C_Role", -1);
        updateTopAndBottomBar(cRole == 1 ? 0 : cRole);
        setTopAndBottomFunc();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the soft keyboard closes, the chat list scrolls to its last item so the newest
        // messages are visible again.
        KeyboardObserver keyboardObserver = new KeyboardObserver(this);
        keyboardObserver.setKeyboardListener(new KeyboardObserver.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean visiable) {
                if (!visiable) {
                    if (recyclerViewChat != null) {
                        recyclerViewChat.scrollToPosition(recyclerViewChat.getAdapter().getItemCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread. An event whose source screen code is 12 ends trial mode
     * through `cancelExperience`; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getFromScreen() == 12) {
            cancelExperience();
        }
    }

    /**
     * When `startFloatService` binds, this connection gives `FloatLiveService` the socket and
     * socket service this activity already holds, so the floating window keeps using the same
     * connection after `finish()`.
     */
    public ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatLiveService.MyBinder binder = (FloatLiveService.MyBinder) service;
            FloatLiveService floatLiveService = binder.getService();
            floatLiveService.setLiveMessageSocket(liveMessageSocket);
            floatLiveService.setGlobalSocketService(liveSocketService);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the room-edit request only update the title text; `roomName` is not touched
        // here. A null data intent leaves the title unchanged.
        if (requestCode == EDIT_ROOM_CODE) {
            if (data != null) {
                String extra = data.getStringExtra("name");
                room.setText(extra);
            }
        } else {
            // Every other result goes to the Tencent SDK with `mIUiListener`, so a share outcome
            // ends in one of its toasts. For the listed request and result codes,
            // `handleResultData` is called as well.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            if (requestCode == 10100 && (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103)) {
                //这里调用分享的回调方法即可
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Share-result listener for the Tencent SDK. Each outcome shows a long toast created with the
     * application instance as its context.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo share results come back as a new intent, and they are handled only when
        // `wbShareHandler` has been set.
        if (wbShareHandler != null) {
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
     * Deletes the app-specific external Pictures directory through `FileUtil`. When external
     * storage is unavailable, `getExternalFilesDir` returns null and nothing is deleted. It runs
     * during teardown.
     */
    private void deleteCaptureFile() {
        File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            return;
        }
        FileUtil.deleteFile(directory);
    }

    /**
     * Horizontal row of members. A guest tapping an avatar goes to login. An empty seat sends a
     * guest to login and an audience member into the mic eligibility check. Any other role gets no
     * action.
     */
    private void initRecyclerMember() {
        mAudiences = new ArrayList<>();
        recyclerViewMember = (RecyclerView) findViewById(R.id.recyclerView_member);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        memberViewAdapter = new MemberViewAdapter(this, layoutInflater, mUidsPublishers, mAudiences);
        memberViewAdapter.setGuestClickAvatarListener(new MemberViewAdapter.GuestClickAvatarListener() {
            @Override
            public void guestClick() {
                guestToLogin();
            }
        });
        memberViewAdapter.setBcEmptySeatListener(new MemberViewAdapter.BcEmptySeatListener() {
            @Override
            public void emptySeatClick() {
                if (backUserRole == ROLE_GUEST) {
                    guestToLogin();
                } else if (backUserRole == ROLE_AUDIENCE) {
                    checkUserShangmai();
                } else {
                    if (TextUtils.isEmpty(channel)) {
                        return;
                    }
                }
            }
        });
        recyclerViewMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewMember.setAdapter(memberViewAdapter);
    }

    private void initRecyclerChat() {
        // Coming back from the floating window, the chat saved by `saveCurrentChatMessage` is
        // restored. Otherwise the list starts with one system notice; `msgType` 1 marks system
        // lines and 2 marks user chat.
        if (getIntent().getBooleanExtra("float", false)) {
            chatMessageList = restoreChatMessage();
        } else {
            chatMessageList = new ArrayList<>();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessage("我们倡导绿色、正能量直播，封面和直播内容涉及政治、色情、低俗、暴力、赌博、售假及未成年人等违法不良信息将被封停账号。");
            chatMessage.setMsgType(1);
            chatMessageList.add(chatMessage);
        }
        recyclerViewChat = (RecyclerView) findViewById(R.id.recyclerView_chat);
        // Touching the chat list moves focus onto it. The edit boxes lose focus, and their focus
        // listeners restore the function rows and clear the text. Returning false leaves the touch
        // to the list, so scrolling still works.
        recyclerViewChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        // `restoreChatMessage` returns null when nothing is saved, because Gson parses the empty
        // default string to null. This fallback then builds the same one-notice list as a fresh
        // start.
        if (chatMessageList == null) {
            chatMessageList = new ArrayList<>();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessage("我们倡导绿色、正能量直播，封面和直播内容涉及政治、色情、低俗、暴力、赌博、售假及未成年人等违法不良信息将被封停账号。");
            chatMessage.setMsgType(1);
            chatMessageList.add(chatMessage);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        chatViewAdapter = new ChatViewAdapter(layoutInflater, this, chatMessageList);
        recyclerViewChat.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewChat.setAdapter(chatViewAdapter);
        // Opens at the newest message. With only the notice, size 1 gives position 0.
        recyclerViewChat.scrollToPosition(chatMessageList.size() - 1);
    }

    /**
     * The lists are created here and are still empty when the layout is chosen, so size 0 selects
     * a 2-column grid. `refreshRecyclerVideo` repeats the same choice after room data fills the
     * list.
     */
    private void initRecyclerVideo() {
        recyclerViewVideo = (RecyclerView) findViewById(R.id.recyclerView_video);
        mUidsPublishers = new ArrayList<>();
        mUidSurface = new HashMap<>();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        videoViewAdapter = new VideoViewAdapter(this, layoutInflater, mUidsPublishers, mUidSurface);
        // Tapping the apply slot in the video grid does nothing until a room id is known. Then a
        // guest is sent to login and anyone else goes through `checkUserShangmai`.
        videoViewAdapter.setApplyMicListener(new VideoViewAdapter.ApplyMicListener() {
            @Override
            public void applyMic() {
                if (!TextUtils.isEmpty(channel)) {
                    if (backUserRole == ROLE_GUEST) {
                        guestToLogin();
                    } else {
                        if (!TextUtils.isEmpty(channel)) {
                            checkUserShangmai();
                        }
                    }
                }
            }
        });
        videoViewAdapter.setInviteMicListener(new VideoViewAdapter.InviteMicListener() {
            @Override
            public void inviteMic() {
            }
        });
        // Item size comes from the publisher count through `LayoutParamsUtil`. Counts of 2 or less
        // and 4 use two columns, 3 uses three columns, and other counts keep whatever layout
        // manager is already set.
        videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParamsForType(this, mUidsPublishers.size()));
        int size = mUidsPublishers.size();
        if (size <= 2 || size == 4) {
            recyclerViewVideo.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        } else if (size == 3) {
            recyclerViewVideo.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        }
        recyclerViewVideo.setAdapter(videoViewAdapter);
    }

    /**
     * The service is started first, so it keeps running on its own, and then bound with
     * `BIND_AUTO_CREATE` to get the socket. The return value of `bindService` is kept so teardown
     * unbinds only a binding that actually took.
     */
    private void initSocketService() {
        GlobalSocketService.start(AgoraActivity.this);
        serviceIntent = new Intent(this, GlobalSocketService.class);
        bindSocketSuccFlag = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        bindSocketFlag = true;
    }

    private void initTopAndBottomBar() {
        more = (ImageView) findViewById(R.id.live_room_more);
        layoutBcRoomBottom = (LinearLayout) findViewById(R.id.live_bc_room_bottom);
        layoutBcBottom = (LinearLayout) findViewById(R.id.live_bc_bottom);
        layoutAuBottom = (LinearLayout) findViewById(R.id.live_au_bottom);
        redDot = findViewById(R.id.red_dot);
    }

    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter intentFilter = new IntentFilter(CHAT_RECEIVER_ACTION);
        // Socket messages are relayed in-app under `CHAT_RECEIVER_ACTION`. The receiver stays
        // registered until `doUnRegisterReceiver` runs during teardown.
        ContextCompat.registerReceiver(this, chatMessageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Compares a client role with the broadcaster constant of the `openvidu` package. The
     * no-argument overload reads the role from the base class's `config()`.
     */
    private boolean isBroadcaster(int cRole) {
        return cRole == com.sy.westudy.live.openvidu.Constants.CLIENT_ROLE_BROADCASTER;
    }

    private boolean isBroadcaster() {
        return isBroadcaster(config().mClientRole);
    }

    /**
     * Shows exactly one of the three bottom bars: owner controls, broadcaster controls, or the
     * audience bar, which guests share. A value outside 0 to 3 changes nothing.
     */
    private void updateTopAndBottomBar(int userRole) {   //房主：0，广播：1，观众：2，游客：3
        switch (userRole) {
            case ROLE_ROOM_OWNER:
                layoutBcRoomBottom.setVisibility(View.VISIBLE);
                layoutBcBottom.setVisibility(View.GONE);
                layoutAuBottom.setVisibility(View.GONE);
                break;
            case ROLE_BROADCAST:
                layoutBcRoomBottom.setVisibility(View.GONE);
                layoutBcBottom.setVisibility(View.VISIBLE);
                layoutAuBottom.setVisibility(View.GONE);
                break;
            case ROLE_AUDIENCE:
            case ROLE_GUEST:
                layoutBcRoomBottom.setVisibility(View.GONE);
                layoutBcBottom.setVisibility(View.GONE);
                layoutAuBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Wires all three bars. Each edit box swaps its function row for a send button while focused,
     * and clears its text and restores the row on focus loss. All three send buttons go through
     * `sendTextSocketMessage` with the current `channel` and `userId`.
     */
    private void setTopAndBottomFunc() {
        TextView sendMessage = layoutBcRoomBottom.findViewById(R.id.bc_room_send_chat);
        LinearLayout linearLayout = layoutBcRoomBottom.findViewById(R.id.bc_room_bottom_func);
        EditText editText = layoutBcRoomBottom.findViewById(R.id.bc_room_edit);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linearLayout.setVisibility(View.GONE);
                    sendMessage.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    sendMessage.setVisibility(View.GONE);
                    editText.setText("");
                }
            }
        });
        // Sending does not add to the local chat list. Chat lines are added only when
        // `ChatMessageReceiver` handles a type 300 message from a known publisher or audience
        // member. Blank input after trimming only shows a toast.
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AgoraActivity.this, "LIVE_COMMENT");

                String editMessage = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editMessage)) {
                    Toast.makeText(getApplicationContext(), "请输入聊天信息！", Toast.LENGTH_LONG).show();
                } else {
                    sendTextSocketMessage(editMessage, channel, userId);
                    editText.setText("");
                }
            }
        });
        mic_open = layoutBcRoomBottom.findViewById(R.id.bc_room_mic);
        mic_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `clickType` 1 makes `openAndCloseMic` toggle the user's own mic and report the
                // change to the server.
                openAndCloseMic(v, 1);
            }
        });
        mic_all = layoutBcRoomBottom.findViewById(R.id.bc_room_all_mic);
        // The request asks for the opposite of the current room switch: a current 1 sends 0 and a
        // current 0 sends 1. `backRoomMIcState` is not changed here; it changes when a later type
        // 310 message or room response arrives.
        mic_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0=>全员禁麦，1表示开启全员麦克风
                allMicRequest(backRoomMIcState == 1 ? 0 : 1);
            }
        });
        ImageView roomReverse = (ImageView) layoutBcRoomBottom.findViewById(R.id.bc_room_reverse);
        roomReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        // Type 0 opens the owner's menu, which has exit and close-room entries, as wired in
        // `closePopShow`.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopShow(R.layout.pop_close_room, v, 0);
            }
        });
        TextView sendBcMessage = layoutBcBottom.findViewById(R.id.bc_send_chat);
        LinearLayout bcBottomLinear = layoutBcBottom.findViewById(R.id.bc_bottom_func);
        EditText bcBottomEdit = layoutBcBottom.findViewById(R.id.bc_edit);
        sendBcMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AgoraActivity.this, "LIVE_COMMENT");

                String editMessage = bcBottomEdit.getText().toString().trim();
                if (TextUtils.isEmpty(editMessage)) {
                    Toast.makeText(getApplicationContext(), "请输入聊天信息！", Toast.LENGTH_LONG).show();
                } else {
                    sendTextSocketMessage(editMessage, channel, userId);
                    bcBottomEdit.setText("");
                }
            }
        });
        bcBottomEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bcBottomLinear.setVisibility(View.GONE);
                    sendBcMessage.setVisibility(View.VISIBLE);
                } else {
                    bcBottomLinear.setVisibility(View.VISIBLE);
                    sendBcMessage.setVisibility(View.GONE);
                    bcBottomEdit.setText("");
                }
            }
        });
        bc_mic = layoutBcBottom.findViewById(R.id.bc_mic);
        bc_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAndCloseMic(v, 1);
            }
        });
        ImageView bcReverse = layoutBcBottom.findViewById(R.id.bc_reverse);
        bcReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        TextView sendAuMessage = layoutAuBottom.findViewById(R.id.au_send_chat);
        EditText auEdit = layoutAuBottom.findViewById(R.id.au_edit);
        sendAuMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AgoraActivity.this, "LIVE_COMMENT");

                String editMessage = auEdit.getText().toString().trim();
                if (TextUtils.isEmpty(editMessage)) {
                    Toast.makeText(getApplicationContext(), "请输入聊天信息！", Toast.LENGTH_LONG).show();
                } else {
                    sendTextSocketMessage(editMessage, channel, userId);
                    auEdit.setText("");
                }
            }
        });
        // While the audience box has focus, the apply button and its state text are hidden to make
        // room for the send button. On blur, `isMicFull` decides whether the "seats full" text or
        // the apply button comes back.
        auEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shangmai.setVisibility(View.GONE);
                    shangmaiState.setVisibility(View.GONE);
                    sendAuMessage.setVisibility(View.VISIBLE);
                } else {
                    if (isMicFull) {
                        shangmai.setVisibility(View.GONE);
                        shangmaiState.setVisibility(View.VISIBLE);
                        shangmaiState.setText("连麦位已满");
                    } else {
                        shangmai.setVisibility(View.VISIBLE);
                        shangmaiState.setVisibility(View.GONE);
                    }
                    sendAuMessage.setVisibility(View.GONE);
                    auEdit.setText("");
                }
            }
        });
        // These fields are assigned after the focus listener above is created. That works because
        // the listener reads them when focus changes, not when it is built.
        shangmai = layoutAuBottom.findViewById(R.id.shangmai);
        shangmaiState = layoutAuBottom.findViewById(R.id.shangmai_state_text);
        // A guest is sent to login. Others may apply only once a room id is known; the VIP and
        // trial check runs before any apply request.
        shangmai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backUserRole == ROLE_GUEST) {
                    guestToLogin();
                } else {
                    if (!TextUtils.isEmpty(channel)) {
                        checkUserShangmai();
                    }
                }
            }
        });
    }

    /**
     * Builds a type 300 JSON message with connectType "app", the text, the sender and the room id
     * as an int. A null `toId` returns at once. If the socket is null or closed, the message is
     * dropped without notice. A non-numeric `toId` throws `NumberFormatException`, which the
     * `JSONException` catch does not handle.
     */
    final void sendTextSocketMessage(String message, String toId, long fromUserId) {
        if (toId == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", 300);
            jsonObject.put("message", message);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toId", Integer.parseInt(toId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(jsonObject.toString());
        }
    }

    /**
     * Reports the room-wide mic switch with the owner id, room id and `type` (0 or 1). The
     * response is only logged and failures are silent; local state waits for the server's
     * broadcast.
     */
    final void allMicRequest(int type) { //0关闭，1打开
        if (channel == null) {
            return;
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .setAllMic(userId, Integer.parseInt(channel), type)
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
     * Flips between front and back cameras through the RTC engine. Nothing happens while the
     * worker is null.
     */
    final void switchCamera() {
        if (worker() != null) {
            worker().getRtcEngine().switchCamera();
        }
    }

    /**
     * Handles every relayed socket message. The JSON is parsed leniently. A message whose `toId`
     * names another room is dropped, while one with no `toId` is processed. After the type switch,
     * the chat adapter gets the current role and room id and redraws, and the list scrolls to the
     * end. Only the early returns in types 301 and 314 skip that redraw.
     */
    @Deprecated
    public class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra("message");
            Gson gson = new GsonBuilder().setLenient().serializeNulls().create();
            SocketMessage socketMessage = gson.fromJson(text, SocketMessage.class);
            String type = socketMessage.getType();
            String toId = socketMessage.getToId();
            if (toId != null) {
                if (!toId.equals(channel)) {
                    return;
                }
            }
            String error;
            ChatMessage chatMessage = new ChatMessage();
            // A null or non-numeric type makes `parseInt` throw. Types with no case still fall
            // through to the chat redraw.
            switch (Integer.parseInt(type)) {
                case 300:      //聊天消息
                    // The sender is looked up first among publishers, then among audiences, to
                    // fill in name, avatar and role. A message from a sender in neither list is
                    // dropped.
                    String fromUserId = socketMessage.getFromUserId();
                    chatMessage.setUserId(Long.parseLong(fromUserId));
                    Publishers fromPublisher = getPublishersFromSockedMessage(Long.parseLong(fromUserId));
                    chatMessage.setMsgType(2);
                    chatMessage.setMessage(socketMessage.getMessage());
                    if (fromPublisher != null) {
                        chatMessage.setUserName(fromPublisher.getUserName());
                        chatMessage.setUserAvatar(fromPublisher.getUserAvatar());
                        chatMessage.setUserRole(fromPublisher.getUserRole());
                        chatMessageList.add(chatMessage);
                    } else {
                        Audiences audiences = getAudiencesFromSockedMessage(Long.parseLong(fromUserId));
                        if (audiences != null) {
                            chatMessage.setUserName(audiences.getUserName());
                            chatMessage.setUserAvatar(audiences.getUserAvatar());
                            chatMessage.setUserRole(audiences.getUserRole());
                            chatMessageList.add(chatMessage);
                        }
                    }
                    break;
                // Refetches room info and applies the partial audience update. An owner not yet
                // under RTC control joins the channel once anyone else is present. For example, 1
                // publisher and 1 audience member meets the condition, and so do 2 publishers with
                // 0 audience. A null room id returns before the redraw.
                case 301:
                    if (channel == null) {
                        return;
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
                                    LiveResponse body = response.body();
                                    if (body != null && body.getCode() == 0) {
                                        Data data = body.getData();
                                        if (data != null) {
                                            updateAuJoinRoomUI(data);
                                            if (!isAgoraControl && data.getUserRole() == 0
                                                    && (data.getPublisherNumber() > 1 || data.getAudienceNumber() > 0)) {
                                                joinChannel(data.getChannelId(), data.getClientRole());
                                                showAgoraVideo(data);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    break;
                case 302:
                    // A change from another publisher triggers a full refresh. A change from an
                    // audience member gets only the audience-side update. The separate fetch that
                    // follows always runs: when this user is the owner and alone (1 publisher, 0
                    // audience), it leaves the channel and clears `isAgoraControl`.
                    fromUserId = socketMessage.getFromUserId();
                    fromPublisher = getPublishersFromSockedMessage(Long.parseLong(fromUserId));
                    if (fromPublisher != null) {
                        if (userId != Long.parseLong(fromUserId)) {
                            getRoomInfoRequest(userId);
                        }
                    } else if (getAudiencesFromSockedMessage(Long.parseLong(fromUserId)) != null) {
                        ApiClient.getInstance().create(LiveRoomApi.class)
                                .getLiveRoomInfo(Integer.parseInt(channel), userId)
                                .enqueue(new Callback<LiveResponse>() {
                                    @Override
                                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                                        LiveResponse body = response.body();
                                        if (body != null && body.getCode() == 0) {
                                            Data data = body.getData();
                                            if (data != null) {
                                                updateAuJoinRoomUI(data);
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                    ApiClient.getInstance().create(LiveRoomApi.class)
                            .getLiveRoomInfo(Integer.parseInt(channel), userId)
                            .enqueue(new Callback<LiveResponse>() {
                                @Override
                                public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                                    LiveResponse body = response.body();
                                    if (body != null && body.getCode() == 0) {
                                        Data data = body.getData();
                                        if (data != null) {
                                            if (data.getUserRole() == 0 && data.getPublisherNumber() == 1 && data.getAudienceNumber() <= 0) {
                                                worker().leaveChannel(config().mChannel);
                                                isAgoraControl = false;
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<LiveResponse> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                }
                            });
                    break;
                case 313:
                    // If the removed user is this user, a dialog that cannot be cancelled is
                    // shown, and its button leaves the room. Otherwise a system line names the
                    // removed user and the room is refreshed.
                    long kickId = socketMessage.getExtras().getUserId();
                    String userName = socketMessage.getExtras().getUserName();
                    if (kickId == userId) {
                        Dialog dialog = new Dialog(AgoraActivity.this, R.style.NoDialogTitle);
                        View inflate = LayoutInflater.from(AgoraActivity.this).inflate(R.layout.dialog_kick_info, null);
                        inflate.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                exitRoom();
                            }
                        });
                        dialog.setContentView(inflate);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        // The dialog takes 80% of the screen width; on a 1080-pixel-wide display
                        // that is 864 pixels.
                        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                        dialog.getWindow().setAttributes(lp);
                    } else {
                        chatMessage.setMsgType(1);
                        chatMessage.setMessage(userName + "被房主踢出了房间");
                        chatMessageList.add(chatMessage);
                        getRoomInfoRequest(userId);
                    }
                    break;
                case 308:
                    // Adds the server's text as a system line. If the extras name this user,
                    // `shangMai` switches the screen to broadcaster mode. The room refetch that
                    // follows updates `backUserRole` from the server.
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    if (socketMessage.getExtras().getUserId() == userId) {
                        shangMai();
                    }
                    getRoomInfoRequest(userId);
                    break;
                case 309:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    getRoomInfoRequest(userId);
                    break;
                case 310:
                    // Adds a system line and refetches the member lists. Extras micState 0 sets
                    // the room switch to 0 and any other value sets it to 1. Every non-owner then
                    // re-applies mic state without a click, so a room-wide mute silences the
                    // broadcaster locally.
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    getRoomMemberRequest(userId);
                    if (socketMessage.getExtras().getMicState() == 0) {
                        backRoomMIcState = 0;
                    } else {
                        backRoomMIcState = 1;
                    }
                    if (backUserRole != 0) {
                        openAndCloseMic(bc_mic, 2);
                    }
                    break;
                case 311:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    getRoomMemberRequest(userId);
                    break;
                case 312:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    // When the extras name this user as the new host, the owner bar appears at
                    // once. `backUserRole` itself changes only when a later room response arrives.
                    if (socketMessage.getExtras().getHostUserId() == userId) {

                        updateTopAndBottomBar(0);
                    }
                    break;
                case 306:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    // Only the owner reacts. The phone vibrates with no delay, 200 ms on, 100 ms
                    // off, 200 ms on, without repeating (-1), and the red dot shows. A prompt for
                    // this applicant opens only when neither the application list dialog nor
                    // another prompt is showing. The list is then refetched without opening the
                    // next prompt.
                    if (backUserRole == 0) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator.hasVibrator()) {
                            long[] pattern = new long[]{
                                    0, 200, 100, 200
                            };
                            vibrator.vibrate(pattern, -1);
                        }
                        redDot.setVisibility(View.VISIBLE);
                        if ((requestMicListDialog == null || requestMicListDialog.getDialog() == null)
                                || (requestMicListDialog.getDialog() != null && !requestMicListDialog.getDialog().isShowing())) {
                            if ((requestMicPopWindow == null || requestMicPopWindow.getPopupWindow() == null)
                                    || (requestMicPopWindow.getPopupWindow() != null && !requestMicPopWindow.getPopupWindow().isShowing())) {
                                String userName2 = socketMessage.getExtras().getUserName();
                                String userAvatar = socketMessage.getExtras().getUserAvatar();
                                int publisherRecordId = socketMessage.getExtras().getPublisherRecordId();
                                fromUserId = socketMessage.getFromUserId();
                                confirmMicPopShow(userName2, userAvatar, fromUserId, publisherRecordId);
                            }
                        }
                        getApplyListRequest(false);
                    }
                    break;
                case 307:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    // For the owner, a showing prompt is closed when its record id matches the one
                    // in the message. The list is then refetched and the next pending application,
                    // if any, is prompted.
                    if (backUserRole == 0) {
                        if (requestMicPopWindow != null && requestMicPopWindow.getPopupWindow() != null && requestMicPopWindow.getPopupWindow().isShowing()) {
                            int publisherRecordId = socketMessage.getExtras().getPublisherRecordId();
                            if (publisherRecordId == requestMicPopWindow.getRecordId()) {
                                requestMicPopWindow.getPopupWindow().dismiss();
                            }
                        }
                        getApplyListRequest(true);
                    }
                    break;
                case 314:
                    error = socketMessage.getMessage();
                    // This exact server text gets an alert that cannot be cancelled and leaves the
                    // room on confirm, and the method returns before the chat redraw. Any other
                    // text is shown as a toast. After 1500 ms the floating service is stopped if
                    // running and the room is left.
                    if ("由于网络原因，您已离开房间！".equals(error)) {
                        if ((dialog == null) || (!dialog.isShowing())) {
                            dialog = new AlertDialog.Builder(AgoraActivity.this)
                                    .setTitle("异常提示")
                                    .setMessage(error)
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            exitRoom();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                        return;
                    } else {
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent stopIntent = new Intent(AgoraActivity.this, FloatLiveService.class);
                                if (ServiceUtil.isServiceRunning(AgoraActivity.this, FloatLiveService.class)) {
                                    stopService(stopIntent);
                                }
                                exitRoom();
                            }
                        }, 1500);
                    }
                    break;
                case 315:
                    // Shows the server text and leaves the room at once. No exit request is sent
                    // to the server.
                    Toast.makeText(getApplicationContext(), socketMessage.getMessage(), Toast.LENGTH_LONG).show();
                    exitRoom();
                    break;
                case 350:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    // Ends the trial countdown and its dialogs only when trial mode is on. The
                    // system line is added either way.
                    if (isExperience) {
                        cancelExperience();
                    }
                    break;
                case 351:
                    chatMessage.setMsgType(1);
                    chatMessage.setMessage(socketMessage.getMessage());
                    chatMessageList.add(chatMessage);
                    handle351();

                    break;
                case 323:
                    // If the flagged user is this user, local video is stopped and muted and the
                    // heartbeat stops before a dialog that cannot be cancelled leads out of the
                    // room. For anyone else, a system line is added and the room is refetched.
                    long forbiddenId = socketMessage.getExtras().getUserId();
                    userName = socketMessage.getExtras().getUserName();
                    if (forbiddenId == userId) {//查看是否是自己
                        if (worker() != null) {
                            worker().getRtcEngine().stopPreview();
                            worker().getRtcEngine().enableLocalVideo(false);
                            worker().getRtcEngine().muteLocalVideoStream(true);
                        }

                        liveSocketService.stopHttpBeat();

                        Dialog dialog = new Dialog(AgoraActivity.this, R.style.NoDialogTitle);
                        View inflate = LayoutInflater.from(AgoraActivity.this).inflate(R.layout.dialog_illegal_live, null);
                        inflate.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                exitRoom();
                            }
                        });
                        dialog.setContentView(inflate);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                        dialog.getWindow().setAttributes(lp);
                    } else {
                        chatMessage.setMsgType(1);
                        chatMessage.setMessage(userName + "涉嫌违规，被踢出了房间");
                        chatMessageList.add(chatMessage);
                        getRoomInfoRequest(userId);
                    }
                    break;
            }
            // The adapter gets the role and room id before redrawing, so the chat rows are drawn
            // with the current role and room.
            chatViewAdapter.setCurrentUserRole(backUserRole);
            if (channel != null) {
                chatViewAdapter.setRoomId(Integer.parseInt(channel));
            }
            chatViewAdapter.notifyDataSetChanged();
            recyclerViewChat.scrollToPosition(recyclerViewChat.getAdapter().getItemCount() - 1);
        }
    }


    /**
     * Runs for type 351 and when restored with the "is351" extra. The owner gets a buy dialog
     * whose cancel leaves the room. Anyone else is first demoted by `noVipXiamai` and then sees a
     * buy dialog whose cancel does nothing. `showAllowingStateLoss` lets the dialog appear even
     * after the activity's state has been saved.
     */
    private void handle351() {
        if (backUserRole == ROLE_ROOM_OWNER) {
            ownLiveBuyDialog = new LiveToBuyVipDialog();
            ownLiveBuyDialog.setDesText("由于没有可用连麦时长，现已自动下麦。可以购买冲刺卡继续学习");
            ownLiveBuyDialog.setBuyText("购买冲刺卡");
            ownLiveBuyDialog.setCancelText("好的");
            ownLiveBuyDialog.setListener(new LiveToBuyVipDialog.VipDialogListener() {
                @Override
                public void onBuy() {
                    Intent intent = new Intent(AgoraActivity.this, MyVIPActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    exitRoomRequest();
                }
            });
            ownLiveBuyDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
        } else {
            noVipXiamai();
            bcLiveBuyDialog = new LiveToBuyVipDialog();
            bcLiveBuyDialog.setDesText("由于没有可用连麦时长，现已自动下麦。可以购买冲刺卡继续学习");
            bcLiveBuyDialog.setBuyText("购买冲刺卡");
            bcLiveBuyDialog.setCancelText("好的");
            bcLiveBuyDialog.setListener(new LiveToBuyVipDialog.VipDialogListener() {
                @Override
                public void onBuy() {
                    Intent intent = new Intent(AgoraActivity.this, MyVIPActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            });
            bcLiveBuyDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
        }
    }

    /**
     * `clickType` 1 is a user tap. It toggles `userMicState`, the RTC mute, the icon and the
     * server state, but for non-owners only while the room switch is 1. `clickType` 2 only syncs
     * local audio to state: when the room is open it follows `userMicState`, when the room is
     * muted it always mutes, and no request is sent. For example, room 0 with user 1 under
     * `clickType` 2 still mutes. With no worker the method does nothing.
     */
    final void openAndCloseMic(View view, int clickType) { //1表示自己点击，2表示非点击
        if (worker() == null) {
            return;
        }
        if (clickType == 1) {
            // The owner is not bound by the room-wide mute and can always toggle.
            if (backUserRole == 0) {
                if (userMicState == 1) {//如果麦克风是开  =>  关闭麦克风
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
                if (backRoomMIcState == 0) {//如果开启了全员禁麦
                    Toast.makeText(getApplicationContext(), "房主已开启全员禁麦", Toast.LENGTH_LONG).show();
                } else {
                    if (userMicState == 1) {//如果麦克风是开  =>  关闭麦克风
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
                }
            }
        } else {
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
        }
    }

    /**
     * Only stops the heartbeat. The socket service keeps running and stays bound until teardown
     * unbinds it.
     */
    private void stopSocketService() {
        if (liveSocketService != null) {   //停止心跳
            liveSocketService.stopHttpBeat();
        }
    }

    /**
     * Marks the session as under RTC control.
     */
    private void showAgoraVideo(Data data) {
        isAgoraControl = true;
    }

    /**
     * Used by the owner-alone path. It clears RTC control, starts the local camera preview when an
     * engine exists, shows the grid as the owner, clears cached views and lays the grid out again.
     */
    private void showManualVideo() {
        isAgoraControl = false;
        if (rtcEngine() != null) {
            rtcEngine().startPreview();
            rtcEngine().enableLocalVideo(true);
        }
        videoViewAdapter.setUserRole(ROLE_ROOM_OWNER);
        mUidSurface.clear();
        refreshRecyclerVideo();
    }

    /**
     * Fetches a profile and opens `PersonInfoDialog`, passing `vipStatus` 1 as the VIP flag. The
     * second argument (`clickUserRole`) reaches `setOwnerFlag` and the third (`userRole`) reaches
     * `setViewerRole`. Errors and failures show the same toast.
     */
    final void getUserInfo(long targetUserId, int clickUserRole, int userRole, long currentUserid, int roomId) {
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getPersonalInfo(targetUserId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            PersonalInfo data = body.getData();
                            if (data != null) {
                                int vipStatus = data.getVipStatus();
                                personInfoDialogShow(data, clickUserRole, userRole, roomId, currentUserid, targetUserId, vipStatus == 1);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Shown at 80% of screen width. The first role parameter feeds the owner flag and the second
     * the viewer role.
     */
    private void personInfoDialogShow(PersonalInfo data, int userRole, int clickUserRole, int roomId, long currentUserid, long targetUserId, boolean isVip) {
        PersonInfoDialog personInfoDialog = new PersonInfoDialog(this, R.style.NoDialogTitle);
        personInfoDialog.setPersonalInfo(data);
        personInfoDialog.setOwnerFlag(userRole);
        personInfoDialog.setViewerRole(clickUserRole);
        personInfoDialog.setRoomId(roomId);
        personInfoDialog.setUserId(currentUserid);
        personInfoDialog.setComplainedUserId(targetUserId);
        personInfoDialog.setVipFlag(isVip);
        personInfoDialog.show();
        WindowManager.LayoutParams lp = personInfoDialog.getWindow().getAttributes();
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        personInfoDialog.getWindow().setAttributes(lp);
    }

    /**
     * Type 0 wires the exit and close-room entries. Any other type wires the leave-mic and exit
     * entries and returns early. Every entry closes the popup before opening its confirmation.
     */
    private void closePopShow(@LayoutRes int layoutId, View view, int type) {
        CloseRoomPopWindow closeRoomPopWindow = new CloseRoomPopWindow(this, layoutId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeRoomPopWindow.showBashOfAnchor(view, new CommonPopupWindow.LayoutGravity(36), 0, -10);
        if (type != 0) {
            closeRoomPopWindow.getContentView().findViewById(R.id.close_xiamai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(AgoraActivity.this, "OWN_QUIT_ON_MIC");
                    closeRoomPopWindow.getPopupWindow().dismiss();
                    bottomCloseDialog(backUserRole, CLOSE_TYPE_XIA_MIC);
                }
            });
            closeRoomPopWindow.getContentView().findViewById(R.id.close_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeRoomPopWindow.getPopupWindow().dismiss();
                    bottomCloseDialog(backUserRole, CLOSE_TYPE_EXIT);
                }
            });
            return;
        }
        closeRoomPopWindow.getContentView().findViewById(R.id.close_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRoomPopWindow.getPopupWindow().dismiss();
                bottomCloseDialog(backUserRole, CLOSE_TYPE_EXIT);
            }
        });
        closeRoomPopWindow.getContentView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRoomPopWindow.getPopupWindow().dismiss();
                bottomCloseDialog(backUserRole, CLOSE_TYPE);
            }
        });
    }


    /**
     * The title comes from the close type. A message is set only when `roomState` is 0: for exit
     * it says the user leaves the mic and hands over the owner role, and for the other types it
     * says the room will be dissolved. For example, `roomState` 0 with `CLOSE_TYPE` shows "close
     * room?" with the dissolve message. Confirm runs the matching request.
     */
    final void bottomCloseDialog(int roomState, int closeType) {
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this, R.style.NoDialogTitle);
        String title = "";
        String message = "";
        switch (closeType) {
            case CLOSE_TYPE:
                title = "确定关闭房间？";
                break;
            case CLOSE_TYPE_XIA_MIC:
                title = "确定下麦？";
                break;
            case CLOSE_TYPE_EXIT:
                title = "确定退出房间？";
                break;
        }
        confirmDialog.setDialogTitle(title);
        if (roomState == 0) {
            switch (closeType) {
                case CLOSE_TYPE_EXIT:
                    message = "您将下麦，且房主权限移交给他人";
                    break;
                default:
                    message = "此房间将被解散";
                    break;
            }
            confirmDialog.setMessage(message);
        }
        confirmDialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirmClick() {
                if (closeType == CLOSE_TYPE_EXIT) {
                    MobclickAgent.onEvent(AgoraActivity.this, "OWN_QUIT_LIVE");
                    exitRoomRequest();
                } else if (closeType == CLOSE_TYPE) {
                    MobclickAgent.onEvent(AgoraActivity.this, "OWN_CLOSE_ROOM");
                    closeRoomRequest();
                } else {
                    xiaMicRequest();
                }
            }
        });
        confirmDialog.show();
        WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        confirmDialog.getWindow().setAttributes(lp);
    }

    /**
     * Stops the trial countdown and hides it before the request is sent, whatever the result. On a
     * success code, `xiaMai` switches to the audience bar. Errors and failures only show a toast.
     */
    private void xiaMicRequest() {
        if (channel == null) {
            return;
        }
        if (isExperience) {
            if (noVipLiveTimer != null) {
                noVipLiveTimer.cancel();
                noVipLiveTimer = null;
            }
            layoutTimeRemain.setVisibility(View.GONE);
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .quitPublisher(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            xiaMai();
                        } else {
                            Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The local demotion happens first and does not depend on the request: the audience bar, role
     * 2 and the heartbeat stop. With no room id it stops there without notifying the server. A
     * failed quit request only shows a toast.
     */
    private void noVipXiamai() {
        if (worker() == null) {
            return;
        }
        updateTopAndBottomBar(2);
        backUserRole = 2;
        stopSocketService();
        if (channel == null) {
            return;
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .quitPublisher(Integer.parseInt(channel), userId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body == null || body.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Switches to the audience bar and stops the heartbeat. `backUserRole` is not changed here;
     * the next room response sets it.
     */
    private void xiaMai() {
        if (worker() == null) {
            return;
        }
        updateTopAndBottomBar(2);
        stopSocketService();
    }

    /**
     * With no room id the screen closes at once. Otherwise a JSON body with room and user ids is
     * posted, and the heartbeat stops and the screen finishes on success, error code or network
     * failure alike.
     */
    private void closeRoomRequest() {
        if (channel == null) {
            stopSocketService();
            finish();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", Integer.parseInt(channel));
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .closeLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            stopSocketService();
                            finish();
                        } else {
                            stopSocketService();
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
     * Same flow as `closeRoomRequest` with the exit endpoint. The screen finishes in every
     * outcome, so the user is never left on it while the exit request fails.
     */
    private void exitRoomRequest() {
        if (channel == null) {
            stopSocketService();
            finish();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", Integer.parseInt(channel));
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .exitLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            stopSocketService();
                            if ((backUserRole == ROLE_BROADCAST || backUserRole == ROLE_ROOM_OWNER) && TextUtils.isEmpty(roomAvatarUrl)) {
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            stopSocketService();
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
     * Opens login and leaves the room. `isNeedFloat` is false, so teardown leaves the channel and
     * deletes the saved chat.
     */
    final void guestToLogin() {
        Intent intent = new Intent(this, LoginSelectionPage.class);
        startActivity(intent);
        isNeedFloat = false;
        exitRoomRequest();
    }

    /**
     * Guests and audience members simply leave. Owners and broadcasters try to continue in the
     * floating window. With overlay permission, MIUI without auto-start gets a prompt, where "go"
     * opens settings and stays here while "cancel" leaves; otherwise the floating service starts.
     * Without permission, `applyPermission` opens its own flow, where exit leaves and the settings
     * choice does nothing here.
     */
    final void exitActivity() {
        if (backUserRole == ROLE_GUEST || backUserRole == ROLE_AUDIENCE) {
            isNeedFloat = false;
            exitRoomRequest();
        } else {//房主、广播都开启悬浮窗
            //申请悬浮窗权限
            if (FloatWindowManager.getInstance().checkPermission(this)) {//有悬浮窗权限
                if (MiuiUtil.isMiui() && !MiuiUtil.isAutoStartEnabled(this)) {
                    new AlertDialog.Builder(this).setTitle("权限申请").setMessage("MIUI需要开启后台弹出界面权限，以允许应用从悬浮窗呼起").setCancelable(false)
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MiuiUtil.openPermissionSettings(AgoraActivity.this);
                                }
                            })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            isNeedFloat = false;
                                            exitRoomRequest();
                                        }
                                    }).create().show();
                } else {
                    startFloatService();
                }

            } else {//没有悬浮窗权限
                FloatWindowManager.getInstance().applyPermission(this, new FloatWindowManager.OnCheckClickListener() {
                    @Override
                    public void exitClick() {
                        isNeedFloat = false;
                        exitRoomRequest();
                    }

                    @Override
                    public void setPerClick() {
                    }
                }, backUserRole == ROLE_ROOM_OWNER);
            }
        }
    }

    /**
     * An empty room title means room info never loaded, so it leaves instead of floating. A
     * running floating service is stopped so the new extras apply. Trial time is passed only in
     * trial mode. The service is bound and started, the chat is saved for a later restore, and
     * then the screen finishes with `isNeedFloat` still true.
     */
    private void startFloatService() {
        if (TextUtils.isEmpty(room.getText().toString())) {
            isNeedFloat = false;
            exitRoomRequest();
            return;
        }
        Intent intent = new Intent(this, FloatLiveService.class);
        if (ServiceUtil.isServiceRunning(this, FloatLiveService.class)) {
            stopService(intent);
        }
        intent.putExtra("float", true);
        intent.putExtra("channel", channel);
        intent.putExtra("userRole", backUserRole);
        intent.putExtra("avatar", roomAvatarUrl);
        intent.putExtra("leave", leaveState);
        intent.putExtra("isExperience", isExperience);
        intent.putExtra("isAgoraControl", isAgoraControl);
        intent.putExtra("currentType", currentType);
        intent.putExtra("uploadTime", uploadTime);
        if (isExperience) {
            intent.putExtra("leftTime", currentLeftTime);
        }
        bindFloatSuccFlag = bindService(intent, floatServiceConnection, BIND_AUTO_CREATE);
        bindFloatFlag = true;
        startService(intent);
        saveCurrentChatMessage();
        finish();
    }

    /**
     * Stops the heartbeat and finishes without an exit request. Every branch finishes the same
     * way.
     */
    final void exitRoom() {
        stopSocketService();
        if (backUserRole == ROLE_BROADCAST || backUserRole == ROLE_ROOM_OWNER) {
            if (!TextUtils.isEmpty(roomAvatarUrl)) {
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Leaves the channel named in `config()`. A broadcaster's worker preview is then turned off,
     * and the engine's preview and local video are stopped.
     */
    private void doLeaveChannel() {
        worker().leaveChannel(config().mChannel);
        if (isBroadcaster()) {
            worker().preview(false, null, 0);
        }
        if (rtcEngine() != null) {
            rtcEngine().stopPreview();
            rtcEngine().enableLocalVideo(false);
        }
    }

    private void doUnRegisterReceiver() {
        unregisterReceiver(chatMessageReceiver);
    }

    /**
     * Deletes the saved chat so a later float restore cannot bring back this session's messages.
     */
    private void clearChatMessage() {
        SharedPreUtil.getInstance().getPreferences().edit().remove("chatMessage").apply();
    }

    /**
     * The title and timer views are found in this base-class hook, not in `onCreate`. Room
     * responses write to them later.
     */
    @Override
    public void initUIandEvent() {
        room = (TextView) findViewById(R.id.roomName);
        learnedTime = (TextView) findViewById(R.id.learn_time);
    }

    /**
     * Teardown. EventBus is unregistered first. With no worker it shows the permission toast and
     * returns before any other cleanup. Otherwise the channel is left only when not floating, and
     * bindings, the receiver, the ticker, saved pictures, open dialogs and the trial timer are
     * released.
     */
    @Override
    public void deInitUIandEvent() {
        EventBus.getDefault().unregister(this);
        if (worker() == null) {
            Toast.makeText(getApplicationContext(), "您只有打开麦克风，摄像头权限才能正常连麦！", Toast.LENGTH_LONG).show();
            return;
        }
        // When floating, the channel and the saved chat must survive for the floating service and
        // a later restore.
        if (!isNeedFloat) {
            doLeaveChannel();
            clearChatMessage();
        }
        mUidSurface.clear();
        if (bindSocketFlag && bindSocketSuccFlag) {
            unbindService(serviceConnection);
            bindSocketFlag = false;
        }
        // The floating connection is unbound only on the floating path that bound it.
        if (isNeedFloat && bindFloatFlag && bindFloatSuccFlag) {
            unbindService(floatServiceConnection);
            bindFloatFlag = false;
        }
        doUnRegisterReceiver();
        // Stops the once-a-second elapsed-time updates.
        timeHandler.removeCallbacks(timeRunnable);
        timeRunnable = null;
        deleteCaptureFile();
        // Dismissing a dialog whose window is already detached can throw
        // `IllegalArgumentException`; catching it lets the trial-timer cancel below still run.
        try{
            if (requestMicDialog != null && requestMicDialog.isShowing()) {
                requestMicDialog.dismiss();
            }
            if(chatViewAdapter != null){
                Dialog personInfoDialog = chatViewAdapter.personInfoDialog;
                if (personInfoDialog != null && personInfoDialog.isShowing()) {
                    chatViewAdapter.personInfoDialog.dismiss();
                }
            }
            if(memberViewAdapter != null){
                Dialog personInfoDialog = memberViewAdapter.personInfoDialog;
                if (personInfoDialog != null && personInfoDialog.isShowing()) {
                    memberViewAdapter.personInfoDialog.dismiss();
                }
            }
            if(videoViewAdapter != null){
                Dialog personInfoDialog = videoViewAdapter.personInfoDialog;
                if (personInfoDialog != null && personInfoDialog.isShowing()) {
                    videoViewAdapter.personInfoDialog.dismiss();
                }
            }
        }catch (IllegalArgumentException ignore){

        }

        if (noVipLiveTimer != null) {
            noVipLiveTimer.cancel();
            noVipLiveTimer = null;
        }
    }

    /**
     * Partial refresh for room change events. It replaces only the audience list, keeps the
     * publisher list, and updates seat count, title, full state, room mic state and `uploadTime`.
     * It re-reads this user's mic state from the publishers already held and syncs the mic for an
     * owner or broadcaster. `backUserRole` is not touched.
     */
    private void updateAuJoinRoomUI(Data data) {
        updateTopAndBottomBar(data.getUserRole());
        mAudiences.clear();
        mAudiences.addAll(data.getAudiences());
        memberViewAdapter.setRoomNums(data.getRoomPublisherMax());
        memberViewAdapter.notifyDataSetChanged();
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
        for (Publishers publisher : mUidsPublishers) {
            if (publisher.getUserId() == userId) {
                userMicState = publisher.getUserMicState();
            }
        }
        if (backUserRole == ROLE_ROOM_OWNER) { //房主
            openAndCloseMic(mic_open, 2);
        } else if (backUserRole == ROLE_BROADCAST) {//广播
            openAndCloseMic(bc_mic, 2);
        }
        uploadTime = data.getCheckRate();
    }

    /**
     * Full refresh for an owner alone in the room. Both lists are replaced, a waiting apply dialog
     * and its timer are closed when seats are full, and the owner's all-mic icon follows the room
     * switch. Only on the first call, the elapsed time is derived from `createTime` in epoch
     * milliseconds, the ticker starts, manual video starts and the heartbeat begins. For example,
     * a `createTime` 90000 ms ago shows 90 seconds.
     */
    private void updateRoomSingleUI(Data data) {
        updateTopAndBottomBar(data.getUserRole());
        mUidsPublishers.clear();
        mAudiences.clear();
        mUidsPublishers.addAll(data.getPublishers());
        mAudiences.addAll(data.getAudiences());
        memberViewAdapter.setRoomNums(data.getRoomPublisherMax());
        memberViewAdapter.notifyDataSetChanged();
        uploadTime = data.getCheckRate();
        roomName = data.getRoomName();
        room.setText(data.getRoomName());
        isMicFull = data.getPublisherNumber() >= data.getRoomPublisherMax();
        if (isMicFull) {
            if (requestMicDialog != null && requestMicDialog.isShowing()) {
                requestMicDialog.countDownTimer.cancel();
                requestMicDialog.dismiss();
            }
            shangmai.setVisibility(View.GONE);
            shangmaiState.setVisibility(View.VISIBLE);
            shangmaiState.setText("连麦位已满");
        } else {
            shangmai.setVisibility(View.VISIBLE);
            shangmaiState.setVisibility(View.GONE);
        }
        backRoomMIcState = data.getRoomMicState();
        for (Publishers publisher : mUidsPublishers) {
            if (publisher.getUserId() == userId) {
                userMicState = publisher.getUserMicState();
            }
        }
        if (backUserRole == ROLE_ROOM_OWNER) { //房主
            openAndCloseMic(mic_open, 2);
            if (backRoomMIcState == 0) {
                mic_all.setImageResource(R.mipmap.all_disable_mic);
            } else {
                mic_all.setImageResource(R.mipmap.all_open_mic);
            }
        } else if (backUserRole == ROLE_BROADCAST) {//广播
            openAndCloseMic(bc_mic, 2);
        }

        if (refreshTimeFlag) {
            return;
        }
        refreshTimeFlag = true;
        String createTime = data.getCreateTime();
        long serverDuration = System.currentTimeMillis();
        // `createTime` must be a numeric string, because `parseLong` throws otherwise.
        long roomTime = Long.parseLong(createTime);
        pastSeconds = serverDuration - roomTime;
        learnedTime.setText(DateUtils.formatDuration(pastSeconds));
        timeHandler.postDelayed(timeRunnable, 0);
        showManualVideo();
        if (liveSocketService != null) {
            liveSocketService.startHttpBeat();
        }
    }

    /**
     * Full refresh for every other case. It replaces both lists, gives the video adapter the
     * server role, clears cached views and lays the grid out again, then applies seat, mic and
     * icon state as in the single-owner case. The first call starts only the elapsed-time ticker;
     * it does not start manual video or the heartbeat.
     */
    private void updateRoomUI(Data data) { //房主，广播，观众
        updateTopAndBottomBar(data.getUserRole());
        mUidsPublishers.clear();
        mAudiences.clear();
        mUidsPublishers.addAll(data.getPublishers());
        mAudiences.addAll(data.getAudiences());
        videoViewAdapter.setUserRole(data.getUserRole());
        memberViewAdapter.setRoomNums(data.getRoomPublisherMax());
        memberViewAdapter.notifyDataSetChanged();
        mUidSurface.clear();
        // This user's mic state is read from the new publisher list before the mic sync below.
        for (Publishers publisher : mUidsPublishers) {
            if (publisher.getUserId() == userId) {
                userMicState = publisher.getUserMicState();
            }
        }
        refreshRecyclerVideo();
        roomName = data.getRoomName();
        room.setText(data.getRoomName());
        isMicFull = data.getPublisherNumber() >= data.getRoomPublisherMax();
        if (isMicFull) {
            if (requestMicDialog != null && requestMicDialog.isShowing()) {
                requestMicDialog.countDownTimer.cancel();
                requestMicDialog.dismiss();
            }
            shangmai.setVisibility(View.GONE);
            shangmaiState.setVisibility(View.VISIBLE);
            shangmaiState.setText("连麦位已满");
        } else {
            shangmai.setVisibility(View.VISIBLE);
            shangmaiState.setVisibility(View.GONE);
        }
        backRoomMIcState = data.getRoomMicState();
        if (backUserRole == ROLE_ROOM_OWNER) { //房主
            openAndCloseMic(mic_open, 2);
            if (backRoomMIcState == 0) {
                mic_all.setImageResource(R.mipmap.all_disable_mic);
            } else {
                mic_all.setImageResource(R.mipmap.all_open_mic);
            }
        } else if (backUserRole == ROLE_BROADCAST) {
            openAndCloseMic(bc_mic, 2);
        }
        if (refreshTimeFlag) {
            return;
        }
        refreshTimeFlag = true;
        String createTime = data.getCreateTime();
        long serverDuration = System.currentTimeMillis();
        long roomTime = Long.parseLong(createTime);
        pastSeconds = serverDuration - roomTime;
        learnedTime.setText(DateUtils.formatDuration(pastSeconds));
        timeHandler.postDelayed(timeRunnable, 0);
    }

    /**
     * Chooses the grid from the publisher count. Traced: 1 or 2 gives 2 columns, 3 gives 3, 4
     * gives 2 in a 2×2 grid, and 5 or more keeps the current manager. The adapter is then told the
     * whole data set changed.
     */
    private void refreshRecyclerVideo() {
        videoViewAdapter.setRootParams(LayoutParamsUtil.createLayoutParamsForType(this, mUidsPublishers.size()));
        int size = mUidsPublishers.size();
        if (size <= 2 || size == 4) {
            recyclerViewVideo.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        } else if (size == 3) {
            recyclerViewVideo.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        }
        videoViewAdapter.notifyDataSetChanged();
    }

    /**
     * Reports this user's mic state (0 closed, 1 open) for the room. The response is only logged
     * and failures are silent, so the server and local state can differ until the next room
     * response.
     */
    private void selfMicOpRequest(int type) { //0关闭，1打开
        if (channel == null) {
            return;
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .setSelfMic(Integer.parseInt(channel), userId, type)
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
     * Stores the profile's "leave" value in preferences. `leaveState` was already read in
     * `onCreate`, so the new value is used only on later reads. A null `getData()` on a success
     * code would throw.
     */
    private void getPersonInfoRequest() {
        ApiClient.getInstance().create(UserApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            int leave = body.getData().getLeave();
                            SharedPreUtil.getInstance().getPreferences().edit().putInt("leave", leave).apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Create-room path. It posts the room id, the "studyContent" extra and the owner id. On
     * success it stores the cover URL and applies the single-owner UI. An error code or network
     * failure closes the screen.
     */
    private void sendRoomCallback() {
        JSONObject jsonObject = new JSONObject();
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("studyContent");
        try {
            jsonObject.put("id", Integer.parseInt(channel));
            jsonObject.put("studyContent", stringExtra);
            jsonObject.put("ownerUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .createCallBack(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            Data data = body.getData();
                            if (data != null) {
                                roomAvatarUrl = data.getRoomAvatar();
                                updateRoomSingleUI(data);
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        finish();
                    }
                });
    }

    /**
     * Resume path from the room list. It applies role, owner, cover, room mic and check rate, then
     * picks the single-owner UI when this user is owner with 1 publisher and no audience, and the
     * full refresh otherwise.
     */
    private void getRoomInfoAndJoinChannelRequest() {
        if (channel == null) {
            return;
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
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            Data data = body.getData();
                            if (data != null) {
                                backUserRole = data.getUserRole();
                                roomOwnerId = data.getOwnerUserId();
                                roomAvatarUrl = data.getRoomAvatar();
                                if (memberViewAdapter != null) {
                                    memberViewAdapter.setUserRole(backUserRole);
                                }
                                backRoomMIcState = data.getRoomMicState();
                                uploadTime = data.getCheckRate();
                                if (backUserRole == ROLE_ROOM_OWNER && data.getPublisherNumber() == 1 && data.getAudienceNumber() <= 0) {
                                    updateRoomSingleUI(data);
                                } else {
                                    updateRoomUI(data);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The `userId` parameter hides the field; every caller passes the field. It applies role and
     * room state and always does a full refresh.
     */
    private void getRoomInfoRequest(long userId) {
        if (channel == null) {
            return;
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
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            Data data = body.getData();
                            if (data != null) {
                                backUserRole = data.getUserRole();
                                roomOwnerId = data.getOwnerUserId();
                                roomAvatarUrl = data.getRoomAvatar();
                                if (memberViewAdapter != null) {
                                    memberViewAdapter.setUserRole(backUserRole);
                                }
                                backRoomMIcState = data.getRoomMicState();
                                uploadTime = data.getCheckRate();
                                updateRoomUI(data);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Refreshes role, room mic state and both lists, but redraws only the member row. The video
     * grid is not notified.
     */
    private void getRoomMemberRequest(long userId) {
        if (channel == null) {
            return;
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
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            Data data = body.getData();
                            if (data != null) {
                                backUserRole = data.getUserRole();
                                roomOwnerId = data.getOwnerUserId();
                                roomAvatarUrl = data.getRoomAvatar();
                                if (memberViewAdapter != null) {
                                    memberViewAdapter.setUserRole(backUserRole);
                                }
                                backRoomMIcState = data.getRoomMicState();
                                mUidsPublishers.clear();
                                mAudiences.clear();
                                mUidsPublishers.addAll(data.getPublishers());
                                mAudiences.addAll(data.getAudiences());
                                memberViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Reads the chat saved under "chatMessage". With nothing saved, the empty default parses to
     * null and `initRecyclerChat` falls back to a fresh list.
     */
    private List<ChatMessage> restoreChatMessage() {
        Gson gson = new Gson();
        String chatMessageJson = SharedPreUtil.getInstance().getPreferences().getString("chatMessage", "");
        return gson.fromJson(chatMessageJson, new TypeToken<List<ChatMessage>>() {
        }.getType());
    }

    /**
     * Saves the whole chat list as JSON. It is read back by `restoreChatMessage` when the screen
     * is reopened from the floating window.
     */
    private void saveCurrentChatMessage() {
        Gson gson = new Gson();
        SharedPreUtil.getInstance().getPreferences().edit().putString("chatMessage", gson.toJson(chatMessageList)).apply();
    }

    /**
     * Builds a new application prompt each time and replaces `requestMicPopWindow`. The prompt
     * neither takes focus nor closes on outside touches, so the screen underneath stays usable.
     * The bubble arrow sits at screen width minus 78 dp; at 1080 px and density 3 that is 1080 −
     * 234 = 846.
     */
    private void confirmMicPopShow(String userName, String avatar, String userId, int recordId) {
        requestMicPopWindow = new RequestMicPopWindow(this, R.layout.pop_request_mic_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        requestMicPopWindow.setRecordId(recordId);
        requestMicPopWindow.getPopupWindow().setOutsideTouchable(false);
        requestMicPopWindow.getPopupWindow().setFocusable(false);
        requestMicPopWindow.getPopupWindow().setTouchable(true);

        View popContentView = requestMicPopWindow.getContentView();
        BubbleLayout bubbleLayout = popContentView.findViewById(R.id.bubble);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int availableWidth = screenWidth - DensityUtil.dpToPx(this, 78.0F);
        bubbleLayout.setArrowPosition(availableWidth);
        ImageView avatarImage = popContentView.findViewById(R.id.avatar);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(channel)) {
                    // The applicant's profile opens with audience as the clicked role.
                    getUserInfo(Long.parseLong(userId), ROLE_AUDIENCE, backUserRole, AgoraActivity.this.userId, Integer.parseInt(channel));
                }
            }
        });
        Glide.with(this).load(avatar).into(avatarImage);
        TextView textId = popContentView.findViewById(R.id.name);
        textId.setText(userName);
        TextView agree = popContentView.findViewById(R.id.agree_btn);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true skips the list refetch in `agreeMicApplyRequest`, because this
                // prompt closes right after.
                agreeMicApplyRequest(Long.parseLong(userId), true);
                requestMicPopWindow.getPopupWindow().dismiss();
            }
        });
        TextView ignore = popContentView.findViewById(R.id.ignore_btn);
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMicPopWindow.getPopupWindow().dismiss();
                // Ignoring closes this prompt and moves to the next pending application without
                // telling the server.
                popNextApplyWindow();
            }
        });
    }

    /**
     * Decides whether the user may apply. With a trial object: when allowed, trial mode starts
     * with `freeTimes` minutes in milliseconds (10 gives 600000) and the trial apply dialog opens;
     * when not, the non-VIP denial shows. Without one: when allowed, the plain apply dialog opens;
     * otherwise a VIP user gets the VIP denial and anyone else the non-VIP one. Failures are
     * silent.
     */
    final void checkUserShangmai() {
        ApiClient.getInstance().create(UserApi.class).getVipGather(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse body = response.body();
                if (body != null) {
                    UserVipGatherInfo data = body.getData();
                    if (data != null) {
                        data.getFreeTimesUser();
                        UserExperienceBean experience = data.getLiveExperience();
                        UserVipBean vipUser = data.getVipUser();
                        if (experience != null) {
                            if (data.isAllow()) {
                                isExperience = true;
                                int freeTimes = experience.getFreeTimes();
                                // The product is computed in `int` before it is widened to `long`.
                                noVipLiveLeftTime = freeTimes * 60 * 1000;
                                popApplyDialog(true, freeTimes, experience.getTotalFreeNum());
                            } else {
                                new ApplyMicNovipDenyDialog().show(getSupportFragmentManager(), "ApplyMicNovipDenyDialog");
                            }
                        } else {
                            if (data.isAllow()) {
                                popApplyDialog(false, 0, 0);
                            } else {
                                if (vipUser != null) {
                                    new ApplyMicVipDenyDialog().show(getSupportFragmentManager(), "ApplyMicVipDenyDialog");
                                } else {
                                    new ApplyMicNovipDenyDialog().show(getSupportFragmentManager(), "ApplyMicNovipDenyDialog");
                                }
                            }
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
     * When the trial flag is set, the fourth rule line shows trial minutes and daily uses; for
     * example 10 and 3 give "4.可上麦时间：10分钟（每天可体验3次）". Confirm needs non-blank study content and
     * then checks the study timer before applying. The dialog is 80% of screen width.
     */
    private void popApplyDialog(boolean flag, int freeTime, int totalFreeTimes) {
        Dialog dialog = new Dialog(this, R.style.NoDialogTitle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_apply_mic_info, null);

        TextView noVip = contentView.findViewById(R.id.no_vip_des);
        if (flag) {
            noVip.setVisibility(View.VISIBLE);
            String content = "4.可上麦时间：" + freeTime + "分钟（每天可体验" + totalFreeTimes + "次）";
            noVip.setText(content);
        } else {
            noVip.setVisibility(View.GONE);
        }

        EditText editText = contentView.findViewById(R.id.learn_content);
        contentView.findViewById(R.id.wenming_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgoraActivity.this, WenmingRuleActivity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入想要分享时长的学习内容", Toast.LENGTH_LONG).show();
                } else {
                    getLearnTimeState(content);
                    dialog.dismiss();
                }
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Applies only when the server reports `learnStatus` 1. Any other status shows the "stop your
     * timer first" toast. Error codes, null data and failures are silent.
     */
    final void getLearnTimeState(String content) {
        ApiClient.getInstance().create(LiveRoomApi.class).getLearnTime(userId).enqueue(new Callback<LearnTimeResponse>() {
            @Override
            public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                LearnTimeResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        LearnTime data = body.getData();
                        if (data != null) {
                            if (data.getLearnStatus() == 1) {
                                applyMicRequest(content);
                            } else {
                                Toast.makeText(getApplicationContext(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnTimeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Focus is moved onto the chat list first, so the edit box loses focus and its listener clears
     * it. Then the keyboard is hidden using the given view's window token.
     */
    final void hideSoftInput(View view) {
        recyclerViewChat.setFocusable(true);
        recyclerViewChat.setFocusableInTouchMode(true);
        recyclerViewChat.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Posts room id, user id and study content. On a success code, the apply button becomes
     * "applying" and the waiting dialog opens. Codes 19003 and 19000 open the two denial dialogs
     * and 19002 shows a VIP-only toast. Any other code does nothing, and only a null body or a
     * network failure shows the failure toast.
     */
    private void applyMicRequest(String content) {
        if (channel == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", Integer.parseInt(channel));
            jsonObject.put("userId", userId);
            jsonObject.put("studyContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String infoBody = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), infoBody);
        ApiClient.getInstance().create(LiveRoomApi.class)
                .applyPublish(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "申请上麦失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null) {
                            if (body.getCode() == 0) {
                                shangmai.setVisibility(View.GONE);
                                shangmaiState.setVisibility(View.VISIBLE);
                                shangmaiState.setText("上麦申请中");
                                requestMicDialogShow();
                            } else if (body.getCode() == 19003) {
                                new ApplyMicVipDenyDialog().show(getSupportFragmentManager(), "ApplyMicVipDenyDialog");
                            } else if (body.getCode() == 19000) {
                                new ApplyMicNovipDenyDialog().show(getSupportFragmentManager(), "ApplyMicNovipDenyDialog");
                            } else if (body.getCode() == 19002) {
                                Toast.makeText(getApplicationContext(), "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "申请上麦失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void requestMicDialogShow() {
        // Posted to the main looper, so creating and showing the dialog runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            requestMicDialog = new RequestMicDialog(AgoraActivity.this, R.style.NoDialogTitle);
            // Cancelling restores the apply button at once, before the server answers.
            // `cancelApplyMic` only logs the result.
            requestMicDialog.setCancelCallback(new RequestMicDialog.CancelCallback() {
                @Override
                public void onCancelClick() {
                    shangmai.setVisibility(View.VISIBLE);
                    shangmaiState.setVisibility(View.GONE);
                    cancelApplyMic();
                }
            });
            requestMicDialog.show();
        });
    }

    private void cancelApplyMic() {
        if (channel == null) {
            return;
        }
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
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

    /**
     * Accepts one applicant on the owner's behalf. Accepting from the list (`isFromDialog` false)
     * refetches applications and prompts the next one. Failures are only logged.
     */
    final void agreeMicApplyRequest(long applyUserId, boolean isFromDialog) {
        if (channel == null) {
            return;
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .agreeMicApply(userId, Integer.parseInt(channel), applyUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LogUtils.log("agreeMicApplyRequest", response.toString());
                        if (!isFromDialog) {
                            getApplyListRequest(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        LogUtils.log("agreeMicApplyRequest", t.getMessage());
                    }
                });
    }

    /**
     * An empty list sends nothing. The body is `List.toString()`, for example "[3, 7]", which is
     * also a valid JSON array of integers.
     */
    private void confirmCancelMicRequest(List<Integer> ignoreIdList) {
        if (channel == null) {
            return;
        }
        if (ignoreIdList.size() > 0) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ignoreIdList.toString());
            ApiClient.getInstance().create(LiveRoomApi.class)
                    .ackCancelApplyPublish(userId, Integer.parseInt(channel), requestBody)
                    .enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LogUtils.log("confirmCancelMicList", response.toString());
                        }

                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Replaces `requestMicList` in place, refreshes the list dialog if it is visible, and prompts
     * the next applicant only when `isShowNext` is true. Errors and failures show a toast.
     */
    private void getApplyListRequest(boolean isShowNext) {
        if (channel == null) {
            return;
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getApplyList(userId, Integer.parseInt(channel))
                .enqueue(new Callback<ApplyListResponse>() {
                    @Override
                    public void onFailure(Call<ApplyListResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取连麦申请列表，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<ApplyListResponse> call, Response<ApplyListResponse> response) {
                        ApplyListResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            List<RequestMic> data = body.getData();
                            if (data != null) {
                                requestMicList.clear();
                                requestMicList.addAll(data);

                                if (requestMicListDialog != null && requestMicListDialog.isVisible()) {
                                    requestMicListDialog.refreshList();
                                }
                                if (isShowNext) {
                                    popNextApplyWindow();
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取连麦申请列表，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * With no pending applications, the red dot is hidden. Nothing is prompted while the list
     * dialog or a prompt is showing. The scan runs from the last entry to the first; each entry
     * that is pending (`publisherState` 1), not the prompt's record and not ignored gets
     * `confirmMicPopShow`. Any entry that fails the first check hides the red dot.
     */
    final void popNextApplyWindow() {
        if (requestMicList == null || requestMicList.size() <= 0) {
            redDot.setVisibility(View.GONE);
            return;
        }

        if (requestMicListDialog == null || requestMicListDialog.getDialog() == null || (requestMicListDialog.getDialog() != null && !requestMicListDialog.getDialog().isShowing())) {
            if (requestMicPopWindow == null || requestMicPopWindow.getPopupWindow() == null || (requestMicPopWindow.getPopupWindow() != null && !requestMicPopWindow.getPopupWindow().isShowing())) {
                // The loop does not stop at a match. Each `confirmMicPopShow` replaces
                // `requestMicPopWindow`, so later checks compare against the prompt built most
                // recently.
                for (int i = requestMicList.size() - 1; i >= 0; i--) {
                    RequestMic requestMic = requestMicList.get(i);
                    if ((requestMic != null) && (requestMic.getPublisherState() == 1)
                            && (requestMicPopWindow == null || requestMic.getId() != requestMicPopWindow.getRecordId())) {
                        if (!ignoreIdList.contains(requestMic.getId())) {
                            String userName = requestMic.getUserName();
                            String userAvatarUrl = requestMic.getUserAvatarUrl();
                            String newUserId = String.valueOf(requestMic.getUserId());
                            int recordId = requestMic.getId();
                            confirmMicPopShow(userName, userAvatarUrl, newUserId, recordId);
                        }
                    } else {
                        redDot.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Posts a request body to `checkPicComplaint` with the room and user ids. It returns at once
     * with no room id, and nothing is done with the outcome.
     */
    private void uploadVideoImage(RequestBody requestBody) {
        if (channel == null) {
            return;
        }
        ApiClient.getInstance().create(LiveRoomApi.class)
                .checkPicComplaint(Integer.valueOf(channel), userId, requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null) {
                            body.getCode();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Chooses the entry path once the base class's worker is ready. "float" restores from the
     * floating window. "fromList" with `roomState` 0 joins and with 1 resumes; other states do
     * nothing. Without either extra this is a new room owned by this user. On the float path
     * `isNeedFloat` is reset first.
     */
    @Override
    public void workThreadInited() {
        initMediaPlugin();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("float", false)) {
            isNeedFloat = false;
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            currentType = intent.getIntExtra("currentType", 1);
            channel = intent.getStringExtra("channel");
            if (channel == null) {
                return;
            }
            userId = preferences.getLong("pOCXx_uid", -1);
            // Restore picks the single-owner or full refresh from the response, then replays the
            // 351 handling if the floating window recorded one.
            ApiClient.getInstance().create(LiveRoomApi.class)
                    .getLiveRoomInfo(Integer.parseInt(channel), userId)
                    .enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LiveResponse body = response.body();
                            if (body != null && body.getCode() == 0) {
                                Data data = body.getData();
                                if (data != null) {
                                    backUserRole = data.getUserRole();
                                    roomOwnerId = data.getOwnerUserId();
                                    roomAvatarUrl = data.getRoomAvatar();
                                    if (memberViewAdapter != null) {
                                        memberViewAdapter.setUserRole(backUserRole);
                                    }
                                    backRoomMIcState = data.getRoomMicState();
                                    uploadTime = data.getCheckRate();
                                    if (backUserRole == ROLE_ROOM_OWNER && data.getPublisherNumber() == 1 && data.getAudienceNumber() <= 0) {
                                        updateRoomSingleUI(data);
                                    } else {
                                        updateRoomUI(data);
                                    }
                                    if (intent.getBooleanExtra("is351", false)) {
                                        handle351();
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            // Trial mode resumes from the remaining milliseconds passed by the floating service; 0
            // is used when the extra is absent.
            isExperience = intent.getBooleanExtra("isExperience", false);
            if (isExperience) {
                noVipLiveLeftTime = intent.getLongExtra("leftTime", 0);
                layoutTimeRemain.setVisibility(View.VISIBLE);
                cacuRemainTime();
            }
            return;
        }

        if (intent.getBooleanExtra("fromList", false)) {
            // A missing "roomId" gives -1, so `channel` becomes "-1".
            int roomState = intent.getIntExtra("roomState", -1);
            int roomId = intent.getIntExtra("roomId", -1);
            channel = String.valueOf(roomId);
            userId = intent.getLongExtra("userId", -1);
            if (roomState == 0) {
                joinRoomRequest(roomId, userId);
            } else if (roomState == 1) {

                // On resume, trial state comes from `FloatLiveService`'s static fields before the
                // service is stopped.
                if (FloatLiveService.isExperience) {
                    noVipLiveLeftTime = FloatLiveService.leftTime;
                    layoutTimeRemain.setVisibility(View.VISIBLE);
                    cacuRemainTime();
                }

                Intent stopIntent = new Intent(this, FloatLiveService.class);
                stopService(stopIntent);
                channel = String.valueOf(roomId);
                getRoomInfoAndJoinChannelRequest();
            }
        } else {
            // In the create path this user is both owner and current user. `setChannel` is skipped
            // if the socket service has not connected yet, and `parseInt` throws if the "channel"
            // extra is missing.
            roomOwnerId = userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
            channel = intent.getStringExtra("channel");
            if (liveSocketService != null) {
                liveSocketService.setChannel(Integer.parseInt(channel));
            }
            if (memberViewAdapter != null) {
                memberViewAdapter.setUserRole(ROLE_ROOM_OWNER);
            }
            sendRoomCallback();
            showExperienceCount();
        }
    }

    /**
     * Used on the create path. Unlike `checkUserShangmai`, it ignores `isAllow`: any trial object
     * starts trial mode and its countdown, for example 5 free minutes gives 300000 ms. Failures
     * are silent.
     */
    private void showExperienceCount() {
        ApiClient.getInstance().create(UserApi.class).getVipGather(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse body = response.body();
                if (body != null) {
                    UserVipGatherInfo data = body.getData();
                    if (data != null) {
                        data.getFreeTimesUser();
                        UserExperienceBean experience = data.getLiveExperience();
                        data.getVipUser();
                        if (experience != null) {
                            isExperience = true;
                            int freeTimes = experience.getFreeTimes();
                            noVipLiveLeftTime = freeTimes * 60 * 1000;
                            layoutTimeRemain.setVisibility(View.VISIBLE);
                            cacuRemainTime();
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
     * Posts the join request. On a success code it stores owner, role, cover and room mic state,
     * applies the full refresh, points the socket at the room and marks RTC control. An error code
     * or network failure shows a toast and closes the screen.
     */
    private void joinRoomRequest(int roomId, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", roomId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .joinLiveRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "加入房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            Data data = body.getData();
                            if (data != null) {
                                roomOwnerId = data.getOwnerUserId();
                                backUserRole = data.getUserRole();
                                roomAvatarUrl = data.getRoomAvatar();
                                if (memberViewAdapter != null) {
                                    memberViewAdapter.setUserRole(backUserRole);
                                }
                                backRoomMIcState = data.getRoomMicState();
                                updateRoomUI(data);
                                if (liveSocketService != null) {
                                    liveSocketService.setChannel(roomId);
                                }
                                joinChannel(String.valueOf(roomId), data.getClientRole());
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "加入房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
    }

    /**
     * Only marks the session as under RTC control; no connection is opened in this method.
     */
    private void joinChannel(String channel, int clientRole) {
        isAgoraControl = true;
    }

    /**
     * Sends a typed room message without text. Unlike `sendTextSocketMessage`, `fromUserId` goes
     * as a string here. Messages are dropped while the socket is null or closed.
     */
    private void sendSocketMessage(int type, int roomId, long currentUserId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", type);
            jsonObject.put("fromUserId", "" + currentUserId);
            jsonObject.put("toId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null) {
            if (liveMessageSocket.isOpen()) {
                liveMessageSocket.send(jsonObject.toString());
            }
        }
    }

    /**
     * Linear search that returns the first publisher with this id, or null when the id is not on
     * the mic.
     */
    private Publishers getPublishersFromSockedMessage(long userId) {
        for (Publishers uidsPublisher : mUidsPublishers) {
            if (uidsPublisher.getUserId() == userId) {
                return uidsPublisher;
            }
        }
        return null;
    }

    /**
     * Linear search over audiences; returns null when the id is absent.
     */
    private Audiences getAudiencesFromSockedMessage(long userId) {
        for (Audiences audiences : mAudiences) {
            if (audiences.getUserId() == userId) {
                return audiences;
            }
        }
        return null;
    }

    public void onUserJoined(int uid, int elapsed) {

    }

    public void onUserOffline(int uid, int reason) {

    }

    /**
     * Stores the joined room id, points the socket service at it, and syncs the mic for an owner
     * or broadcaster without a click.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtils.log("onJoinChannelSuccess", uid + "");
        this.channel = channel;
        liveSocketService.setChannel(Integer.parseInt(channel));
        if (backUserRole == ROLE_ROOM_OWNER) { //房主
            openAndCloseMic(mic_open, 2);
        } else if (backUserRole == ROLE_BROADCAST) {//广播
            openAndCloseMic(bc_mic, 2);
        }
    }

    /**
     * Switches this user to broadcaster mode. In trial mode the countdown starts before the worker
     * check, so it runs even without a worker. The waiting dialog and its timer are closed, the
     * broadcaster bar is shown and the heartbeat starts. `backUserRole` is set by the room refetch
     * that follows type 308.
     */
    private void shangMai() {
        if (isExperience) {//处于体验阶段
            layoutTimeRemain.setVisibility(View.VISIBLE);
            cacuRemainTime();
        }
        if (worker() == null) {
            return;
        }
        if (requestMicDialog != null && requestMicDialog.isShowing()) {
            requestMicDialog.countDownTimer.cancel();
            requestMicDialog.dismiss();
        }
        updateTopAndBottomBar(ROLE_BROADCAST);
        rtcEngine();
        if (liveSocketService != null) {
            liveSocketService.startHttpBeat();
        }
    }

    /**
     * Created on the thread that builds the activity, so `timeRunnable` runs on that thread's
     * looper.
     */
    private Handler timeHandler = new Handler();
    /**
     * Adds 1000 ms per run and reschedules itself one second later, for example 59000 → 60000
     * shown as one more second. Teardown removes it from `timeHandler`.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            pastSeconds += 1000;
            learnedTime.setText(DateUtils.formatDuration(pastSeconds));
            timeHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Defaults to 120000 ms. It is replaced by the room's `checkRate` on each room response and
     * forwarded to the floating service as "uploadTime".
     */
    private long uploadTime = 2 * 60 * 1000;

    private Handler uploadHandler = new Handler();

    /**
     * Starts a new one-second countdown from `noVipLiveLeftTime`, recording each tick in
     * `currentLeftTime`. At zero, the owner gets a time-up dialog whose OK leaves the room. Anyone
     * else is first demoted by `noVipXiamai` and then sees a dialog whose OK does nothing. Both
     * dialogs offer a VIP purchase screen.
     */
    private void cacuRemainTime() {
        noVipLiveTimer = new CountDownTimer(noVipLiveLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentLeftTime = millisUntilFinished;
                timeRemain.setText(DateUtils.formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (noVipLiveTimer != null) {
                    noVipLiveTimer.cancel();
                    noVipLiveTimer = null;
                }
                timeRemain.setText(DateUtils.formatDuration(0));
                if (backUserRole == ROLE_ROOM_OWNER) {
                    ownerTimeUpDialog = new LiveTimeUpDialog();
                    ownerTimeUpDialog.setListener(new LiveTimeUpDialog.LiveTimeUpListener() {
                        @Override
                        public void buyClick() {
                            MobclickAgent.onEvent(AgoraActivity.this, "LIVE_VIP_ATEND");

                            Intent intent = new Intent(AgoraActivity.this, MyVIPActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void okClick() {
                            exitRoomRequest();
                        }
                    });
                    ownerTimeUpDialog.showAllowingStateLoss(getSupportFragmentManager(), "LiveTimeUpDialog");
                } else {
                    noVipXiamai();
                    bcTimeUpDialog = new LiveTimeUpDialog();
                    bcTimeUpDialog.setListener(new LiveTimeUpDialog.LiveTimeUpListener() {
                        @Override
                        public void buyClick() {
                            MobclickAgent.onEvent(AgoraActivity.this, "LIVE_VIP_ATEND");

                            Intent intent = new Intent(AgoraActivity.this, MyVIPActivity.class);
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
     * Ends trial mode. It hides the remaining-time bar, cancels the countdown, dismisses whichever
     * of the four trial dialogs is visible and clears `isExperience`. Type 350 messages and the
     * EventBus event call it.
     */
    private void cancelExperience(){
        layoutTimeRemain.setVisibility(View.GONE);
        if(noVipLiveTimer != null){
            noVipLiveTimer.cancel();
            noVipLiveTimer = null;
        }
        if(ownerTimeUpDialog != null && ownerTimeUpDialog.isVisible()){
            ownerTimeUpDialog.dismiss();
        }
        if(bcTimeUpDialog != null && bcTimeUpDialog.isVisible()){
            bcTimeUpDialog.dismiss();
        }
        if(ownLiveBuyDialog != null && ownLiveBuyDialog.isVisible()){
            ownLiveBuyDialog.dismiss();
        }
        if(bcLiveBuyDialog != null && bcLiveBuyDialog.isVisible()){
            bcLiveBuyDialog.dismiss();
        }
        isExperience = false;
    }

    private void initMediaPlugin() {
    }

}
