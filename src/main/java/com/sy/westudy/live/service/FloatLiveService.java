/*
 * Shows a small draggable overlay window that stands in for a live room while the user is
 * elsewhere, and hands control back to OpenViduActivity when asked. onStartCommand copies its
 * launch extras into fields, can start a trial countdown, and then adds the overlay through the
 * WindowManager. Roles 2 and 3 get an avatar layout; every other role gets a local video renderer.
 * A receiver registered in onCreate turns app broadcasts of socket messages into room-info
 * lookups, exit requests or a wake-up. Tapping the overlay, the countdown ending, or message 351
 * all lead to weakUp, which reopens the activity and stops the service; exit paths also stop it,
 * and onDestroy removes the overlay.
 */
package com.sy.westudy.live.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.live.OpenViduActivity;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.FileUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBaseHolder;
import org.webrtc.SurfaceViewRenderer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FloatLiveService extends Service {

    private static final String TAG = FloatLiveService.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy; it is static so other classes can tell whether an
     * instance is alive without binding.
     */
    public static boolean isStarted = false;

    /**
     * Compared with the "userRole" extra. Only 2 and 3 choose the avatar layout, so 0, 1 and the
     * default -1 all get the video layout.
     */
    private static final int ROLE_ROOM_OWNER = 0; // 上麦版房主
    private static final int ROLE_BROADCAST = 1; // 上麦版参与者
    private static final int ROLE_AUDIENCE = 2; // 观众
    private static final int ROLE_GUEST = 3; // 嘉宾

    private boolean isFloat;
    private String channel;
    public static final String CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver"; // 聊天消息回调接收
    private SurfaceView surfaceV;
    private LinearLayout container;
    private long userId;
    private int backUserRole;
    private int leaveState;
    private String roomAvatarUrl;
    /**
     * Acts as a latch: a 301 message sets it after calling joinChannel, so later 301s skip that
     * call until a 302 with the owner alone clears it.
     */
    private boolean isAgoraControl;

    /**
     * Static and written by both onStartCommand and setExperience, so the last writer wins for
     * every reader.
     */
    public static boolean isExperience = false; // 当前是否属于体验模式（无会员权限）
    private CountDownTimer noVipLiveTimer;
    /**
     * Overwritten on every countdown tick with the milliseconds remaining; weakUp forwards it to
     * the activity in trial mode.
     */
    public static long leftTime; // 用户不是会员，非申请上麦用户体验时倒计时剩余时间
    /**
     * Start value for the countdown. It must be set before cacuRemainTime runs, because the timer
     * reads it only when it is built.
     */
    private long currentLeftTime; // 倒计时剩余时长（体验时的倒计时）
    private LiveMessageSocket liveMessageSocket;
    private int currentType;

    private GlobalSocketService liveSocketService; // 消息服务
    /**
     * Default of 120000 ms, replaced on each start command by the "uploadTime" extra with the same
     * fallback.
     */
    private long uploadTime = 2 * 60 * 1000; // 图片上传时间间隔：2分钟
    private Handler uploadHandler = new Handler();

    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatLiveMessageReceiver floatLiveMessageReceiver; // 服务消息接收 - 广播上报出去

    public FloatLiveService() {
    }

    public class MyBinder extends Binder {
        public FloatLiveService getService() {
            return FloatLiveService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made for each bind, but getService always returns this same instance, so
        // callers can inject the socket objects through the setters.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        isStarted = true;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Built once and shared: showFloatingWindow adds the window with it, and the drag listener
        // changes its x and y in place.
        layoutParams = new WindowManager.LayoutParams();
        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE keeps key focus with whatever app is underneath, and NOT_TOUCH_MODAL
        // passes touches outside the small window on to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = DensityUtil.dip2px(getApplicationContext(), 102);
        layoutParams.height = DensityUtil.dip2px(getApplicationContext(), 130);

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the window
        // starts flush left and 150 dp down.
        layoutParams.x = 0;
        layoutParams.y = DensityUtil.dip2px(getApplicationContext(), 150);

        // Registered before any start command arrives, so messages sent right after launch are not
        // lost. onDestroy undoes this.
        doRegisterReceiver();

        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        // Gives -1 when no id is stored. This value goes into the room-info queries.
        userId = sharedPreferences.getLong("pOCXx_uid", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isStarted = false;

        doUnRegisterReceiver();

        // The container has no parent when showFloatingWindow returned early, and removeView on an
        // unattached view would throw.
        if (container != null && container.getParent() != null) {
            windowManager.removeView(container);
        }

        // Cancelled here so a pending onFinish cannot call weakUp after the service is gone.
        if (noVipLiveTimer != null) {
            noVipLiveTimer.cancel();
            noVipLiveTimer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command overwrites all of these fields. Missing extras fall back to the
        // defaults shown.
        isFloat = intent.getBooleanExtra("float", false);
        channel = intent.getStringExtra("channel");
        backUserRole = intent.getIntExtra("userRole", -1);
        roomAvatarUrl = intent.getStringExtra("avatar");
        leaveState = intent.getIntExtra("leave", 0);
        isExperience = intent.getBooleanExtra("isExperience", false);
        currentLeftTime = intent.getLongExtra("leftTime", 0);
        uploadTime = intent.getLongExtra("uploadTime", 2 * 60 * 1000);
        isAgoraControl = intent.getBooleanExtra("isAgoraControl", false);
        currentType = intent.getIntExtra("currentType", 1);

        if (isExperience) { // 体验倒计时
            // Cancels any earlier timer before a new one is built, so only one countdown writes
            // leftTime.
            if (noVipLiveTimer != null) {
                noVipLiveTimer.cancel();
                noVipLiveTimer = null;
            }

            cacuRemainTime();
        }

        showFloatingWindow();

        // If the process is killed, the system restarts the service and redelivers this last
        // intent, so the extras are read again.
        return START_REDELIVER_INTENT;
    }

    public void setGlobalSocketService(GlobalSocketService liveSocketService) {
        this.liveSocketService = liveSocketService;
    }

    /**
     * 体验 - 剩余时间
     */
    private void cacuRemainTime() {
        // Ticks about once a second. For example, currentLeftTime 60000 writes roughly 59000,
        // 58000 and so on into leftTime, then onFinish reopens the activity. A start value of 0
        // finishes almost at once.
        noVipLiveTimer = new CountDownTimer(currentLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // The field is cleared first so that onDestroy does not try to cancel a finished
                // timer.
                if (noVipLiveTimer != null) {
                    noVipLiveTimer.cancel();
                    noVipLiveTimer = null;
                }
                weakUp(false);
            }
        };
        noVipLiveTimer.start();
    }

    public void showFloatingWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Audience and guest roles see only the room avatar and a close button. All other roles
        // get a live renderer inserted as the first child of the container layout.
        if (backUserRole == ROLE_AUDIENCE || backUserRole == ROLE_GUEST) {
            container = (LinearLayout) layoutInflater.inflate(R.layout.layout_float_live_au, null);
            container.findViewById(R.id.close).setOnClickListener(new FloatLiveCloseClickListener(this));
            ImageView roomAvatar = container.findViewById(R.id.roomAvatar);
            Glide.with(getApplicationContext()).load(roomAvatarUrl).into(roomAvatar);
        } else {
            container = (LinearLayout) layoutInflater.inflate(R.layout.layout_float_live_container, null);
            // An Error thrown while creating the renderer only calls stopSelf. The null check
            // below is what actually prevents the window from being added.
            try {
                surfaceV = createMySelfVideoWithOpenvidu();
            } catch (Error error) {
                stopSelf();
            }
            if (surfaceV == null) {
                stopSelf();

                return;
            }

            // Lets this surface draw above other surfaces, so the video is not hidden behind the
            // window's own content.
            surfaceV.setZOrderMediaOverlay(true);

            // A view may have only one parent, and addView throws IllegalStateException if it is
            // still attached elsewhere.
            stripSurfaceView(surfaceV);

            container.addView(surfaceV, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Both listeners are needed. The touch listener returns false except when a drag ends, so
        // an unmoved press still reaches onClick.
        container.setOnClickListener(new FloatLiveWakeUpClickListener(this));
        container.setOnTouchListener(new FloatingOnTouchListener());
        windowManager.addView(container, layoutParams);

    }

    public class FloatingOnTouchListener implements View.OnTouchListener {
        private int mStartX;
        private int mStartY;
        private int x;
        private int y;

        private FloatingOnTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the raw screen point and the window position at the press. ACTION_UP
                    // compares against this position.
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();

                    mStartX = layoutParams.x;
                    mStartY = layoutParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Moves by the change since the last event, not since the press. For example,
                    // a finger going from (100,500) to (130,520) shifts the window 30 px right and
                    // 20 px down.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // 如果手指离开屏幕时，初始位置=移动后的位置,认为是点击
                    if (Math.abs(mStartX - layoutParams.x) > 4 || Math.abs(mStartY - layoutParams.y) > 4) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * If the app is in the background, this scans up to 20 running tasks for one whose top
     * activity belongs to this package and brings it forward. It then reopens OpenViduActivity
     * with the room state and stops the service, which removes the overlay.
     */
    void weakUp(boolean is351) {
        // 应用不在前台时，把本应用的任务移到前台
        if (!MainApplication.isAppInForeground()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
            for (ActivityManager.RunningTaskInfo info : tasks) {
                if (info.topActivity.getPackageName().equals(getPackageName())) {
                    activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        }
        Intent knowledgeTestIntent = new Intent(FloatLiveService.this, OpenViduActivity.class);
        knowledgeTestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        knowledgeTestIntent.putExtra("float", isFloat);
        // In trial mode the remaining time from the last tick is handed over, so the activity can
        // continue the countdown.
        if (isExperience) {
            knowledgeTestIntent.putExtra("leftTime", leftTime);
        }

        // The "is351" extra is only added when the wake-up came from message 351.
        if (is351) {
            knowledgeTestIntent.putExtra("is351", true);
        }
        knowledgeTestIntent.putExtra("channel", channel);
        knowledgeTestIntent.putExtra("currentType", currentType);
        knowledgeTestIntent.putExtra("isExperience", isExperience);

        // The activity is launched first through a PendingIntent (request code 0, so an existing
        // one has its extras replaced), and then directly with REORDER_TO_FRONT, which brings an
        // existing instance forward.
        PendingIntent knowledgeTestPendingIntent = PendingIntent.getActivity(FloatLiveService.this, 0, knowledgeTestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            knowledgeTestPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        knowledgeTestIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(knowledgeTestIntent);

        stopSelf();
    }


    /////////////////////////////////////openvidu模块///////////////////
    /**
     * 添加自己（openvidu创建本地video）
     */
    private SurfaceViewRenderer createMySelfVideoWithOpenvidu() {

        // Initialised with the shared EGL context from EglBaseHolder so it can draw frames
        // produced in that context. The image is mirrored horizontally and scaled in hardware.
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(this);

        surfaceViewRenderer.init(EglBaseHolder.getEglBase().getEglBaseContext(), null);
        surfaceViewRenderer.setMirror(true);
        surfaceViewRenderer.setEnableHardwareScaler(true);
        surfaceViewRenderer.setZOrderMediaOverlay(true);

        Log.i(TAG, "add myself surface view complete, my user id:" + this.userId);

        return surfaceViewRenderer;

    }

    /**
     * 移除原来的SurfaceView
     */
    private void stripSurfaceView(SurfaceView view) {
        // The cast assumes any current parent is a LinearLayout.
        ViewParent parent = view.getParent();
        if (null != parent) {
            LinearLayout viewGroup = (LinearLayout) parent;
            viewGroup.removeView(view);
        }
    }

    /**
     * Stays null for the avatar roles, or if no renderer was created.
     */
    public SurfaceView getSurfaceV() {
        return surfaceV;
    }


    private void doRegisterReceiver() {
        floatLiveMessageReceiver = new FloatLiveMessageReceiver();
        IntentFilter filter = new IntentFilter(CHAT_RECEIVER_ACTION);
        // RECEIVER_NOT_EXPORTED, available from API 33, limits delivery to broadcasts from this
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(floatLiveMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(floatLiveMessageReceiver, filter);
        }
    }


    public class FloatLiveMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra must hold SocketMessage JSON whose type is a decimal string,
            // because Integer.parseInt rejects anything else.
            String message = intent.getStringExtra("message");
            SocketMessage socketMessage = new Gson().fromJson(message, SocketMessage.class);

            switch (Integer.parseInt(socketMessage.getType())) {
                case 302:  // 更新房间信息（用于更新房间身份）
                    // The channel must parse as an int, because the room-info API takes a numeric
                    // room id.
                    if (channel == null) return;

                    ApiClient.getInstance().create(LiveRoomApi.class).getLiveRoomInfo(Integer.parseInt(channel), userId).enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LiveResponse liveResponse = response.body();
                            if (liveResponse == null || liveResponse.getCode() != 0) {
                                Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                return;
                            }

                            Data date = liveResponse.getData();
                            if (date == null) return;

                            // 房主独自在房间时，重置自动控制标记
                            if (date.getUserRole() == 0 && date.getPublisherNumber() == 1 && date.getAudienceNumber() <= 0) {
                                isAgoraControl = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                case 313: // 房主踢人视频接收
                    long userIdTmp = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
                    // Compares against the id read fresh from preferences, so only the user who
                    // was kicked leaves the room.
                    if (socketMessage.getExtras().getUserId() == userIdTmp) { // 本人
                        Toast.makeText(getApplicationContext(), "你被房主踢出房间", Toast.LENGTH_LONG).show();
                        exitRoomRequest();
                    }

                    break;
                case 301: // 图片上传管理
                    if (channel == null) return;

                    ApiClient.getInstance().create(LiveRoomApi.class).getLiveRoomInfo(Integer.parseInt(channel), userId).enqueue(new Callback<LiveResponse>() {
                        @Override
                        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                            LiveResponse liveResponse = response.body();
                            if (liveResponse == null || liveResponse.getCode() != 0) {
                                Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                return;
                            }

                            Data date = liveResponse.getData();
                            if (date == null) return;

                            // 自动截图控制
                            if (!isAgoraControl) {
                                // Fires only for the owner when someone else is present. For
                                // example, 2 publishers, or 1 publisher with 3 viewers, triggers
                                // it once and sets the latch.
                                if (date.getUserRole() == 0 && (date.getPublisherNumber() > 1 || date.getAudienceNumber() > 0)) { // 房间有其他人员
                                    joinChannel(date.getChannelId(), date.getClientRole());

                                    isAgoraControl = true;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<LiveResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    });

                    break;
                // Messages 314 and 315 both end in exitRoomRequest; 314 shows its text only when
                // it is not empty.
                case 314:
                    exitRoomRequest();

                    String message1 = socketMessage.getMessage();
                    if (!TextUtils.isEmpty(message1)) {
                        Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 315:
                    Toast.makeText(getApplicationContext(), socketMessage.getMessage(), Toast.LENGTH_LONG).show();

                    exitRoomRequest();
                    break;
                case 351: // 唤醒上麦
                    weakUp(true);
                    break;
            }
        }

    }

    private void doUnRegisterReceiver() {
        // Must be called only once per registration, which the onCreate and onDestroy pairing
        // ensures.
        unregisterReceiver(floatLiveMessageReceiver);
    }

    /**
     * 退出直播请求
     */
    void exitRoomRequest() {
        JSONObject jsonObject = new JSONObject();
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        // Reads the stored id again instead of using the field.
        long userId = sharedPreferences.getLong("pOCXx_uid", -1);
        // With no channel, the cached chat history is cleared and the heartbeat stopped locally,
        // and no server call is made.
        if (channel == null) {
            sharedPreferences.edit().remove("chatMessage").apply();
            if (liveSocketService != null) {
                liveSocketService.stopHttpBeat();
            }

            stopSelf();

            return;
        }

        try {
            // A non-numeric channel throws NumberFormatException, which this JSONException handler
            // does not catch.
            jsonObject.put("roomId", Integer.parseInt(channel));
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , content);

        ApiClient.getInstance().create(LiveRoomApi.class).exitLiveRoom(body).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                // Any failure only stops the service. The cached chat and the heartbeat are
                // cleaned up only when the server returns code 0.
                if (liveResponse == null || liveResponse.getCode() != 0) {
                    stopSelf();
                    return;
                }

                doLeaveChannel();
                sharedPreferences.edit().remove("chatMessage").apply();

                if (liveSocketService != null) {
                    liveSocketService.stopHttpBeat();
                }

                stopSelf();
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                stopSelf();
            }
        });

    }

    /////////////////////////////////////////////////////// appId场景 start /////////////////////////////////////////////
    private void joinChannel(String channelId, int clientRole) {

    }

    private void showAgoraVideo() {

    }

    private void showManualVideo() {

    }

    private void doLeaveChannel() {

    }

    ///////////////////////////////////////////////////// appId场景 end ////////////////////////////////////////////////

    public void setLiveMessageSocket(LiveMessageSocket liveMessageSocket) {
        this.liveMessageSocket = liveMessageSocket;
    }

    /**
     * Sends a JSON frame with connectType "app", the type and both ids. setLiveMessageSocket must
     * have been called first.
     */
    private void sendSocketMessage(int type, int toId, long fromUserId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectType", "app");
            jsonObject.put("type", type);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("toId", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        liveMessageSocket.send(jsonObject.toString());
    }

    public void setCurrentLeftTime(long leftTime) {
        // Affects only the next countdown, because a running timer keeps its own start value.
        this.currentLeftTime = leftTime;
    }

    public void setExperience(boolean experience) {
        isExperience = experience;
    }

    /**
     * 删除截取文件
     */
    private void deleteCaptureFile() {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // there is nothing to delete.
        File root = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root == null) return;

        FileUtil.deleteFile(root);
    }


    private void uploadVideoImage(RequestBody body) {
        // The channel must be numeric for Integer.valueOf. The server's reply is only checked for
        // a missing body.
        ApiClient.getInstance().create(LiveRoomApi.class).checkPicComplaint(Integer.valueOf(channel), userId, body).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if (body == null) return;

                body.getCode();
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
            }
        });
    }
}
