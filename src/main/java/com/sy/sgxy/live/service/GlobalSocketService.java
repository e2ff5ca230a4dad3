/*
 * Keeps one WebSocket to the chat server open as a foreground service and relays its traffic to
 * the app. onStartCommand builds the socket on a worker thread. Socket callbacks post RECONNECT or
 * CANCEL_RECONNECT to InitHandler on the main thread, which drives reconnectWs, and its backoff
 * runs reRunnable on a dedicated reconnect thread. A 30 s heartbeat loop sends a state frame or
 * triggers reconnection, and network changes and an app-foreground broadcast also trigger
 * reconnects. Incoming messages are acknowledged and rebroadcast within the package, and bound
 * clients can run an HTTP heartbeat for the current channel.
 */
package com.sy.sgxy.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import api.FriendApi;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.live.bean.LiveSocketResponse;
import com.sy.sgxy.live.bean.SocketMessage;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.networklib.NetWorkMonitor;
import com.sy.sgxy.utils.SharedPreUtil;

import java.lang.ref.WeakReference;
import java.net.URI;

import json.JsonHelper;

import network.NetworkMonitor;
import network.NetworkType;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import util.ApiClient;
import util.LogUtil;
import util.ServiceUtil;

public class GlobalSocketService extends Service{
    private static final String TAG = "WS-" + GlobalSocketService.class.getSimpleName();
    // websocket发送心跳包的频率
    private static final long HEART_BEAT_RATE = 30000;
    /**
     * Assigned by initSocket's worker thread and cleared by closeConnect, so every user checks it
     * for null first.
     */
    public LiveMessageSocket liveMessageSocket;

    // 当前聊天室
    private int channel;

    // websocket的绑定
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();


    /**
     * Created while the service object is constructed, so its messages run on the main looper;
     * socket callbacks from the socket thread reach reconnectWs and cancelReconnect through it.
     */
    private Handler initHandler = new InitHandler(this);
    private static final int RECONNECT = 17;
    private static final int CANCEL_RECONNECT = 18;


    /**
     * Returned from onBind so a bound client can reach this service directly, for example to call
     * setChannel or startHttpBeat.
     */
    public class JWebSocketClientBinder extends Binder {
        public GlobalSocketService getService() {
            return GlobalSocketService.this;
        }
    }

    /**
     * Starts the service only when ServiceUtil reports it is not running, and puts the caller's
     * simple class name in the From extra.
     */
    public static void start(Context context) {
        if(!ServiceUtil.isServiceRunning(context, GlobalSocketService.class)){
            Intent intent = new Intent(context, GlobalSocketService.class);
            String cls = context.getClass().getSimpleName();
            intent.putExtra("From", cls);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        // Without a network the counter is reset and nothing is scheduled, so the backoff restarts
        // at minInterval once onNetWorkStateChange reports a network again.
        if (!isNetConnect()) {
            reconnectCount = 0;
            LogUtil.i(TAG, "重连失败网络不可用");
            return;
        }

        // Schedules only when a socket exists and is not open; a null socket is left to the
        // heartbeat, which calls initSocket.
        if (null != liveMessageSocket && !liveMessageSocket.isOpen()) {
            reconnectCount++;
            // Attempts 1 to 3 wait minInterval (2000 ms). From the fourth the wait is 2000 ×
            // (count − 2), so attempt 4 waits 4000 ms and attempt 10 waits 16000 ms. Attempt 17
            // reaches 30000 ms, and maxInterval caps every later one there.
            long reconnectTime = minInterval;
            if (reconnectCount > 3) {
                reconnectTime *= reconnectCount - 2;
                if (reconnectTime > maxInterval) {
                    reconnectTime = maxInterval;
                }
            }

            LogUtil.i("AppForegroundReceiver", "准备开始第" + reconnectCount + "次重连,重连间隔:" + reconnectTime);

            // Removing any pending attempt first keeps at most one reRunnable queued when several
            // triggers arrive together.
            mReHandler.removeCallbacks(reRunnable);
            mReHandler.postDelayed(reRunnable, reconnectTime);
        }
    }

    /**
     * Called after onOpen, so the next failure starts the backoff over at 2000 ms.
     */
    private void cancelReconnect() {
        reconnectCount = 0;
        mReHandler.removeCallbacks(reRunnable);
    }

    private void closeConnect() {
        try {
            if (null != liveMessageSocket) {
                liveMessageSocket.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "关闭liveMessageSocket出错", e);
        } finally {
            // Nulling the field even when close throws lets a later initSocket build a fresh
            // socket.
            liveMessageSocket = null;
        }
        Log.d(TAG, "关闭liveMessageSocket结束");
    }

    /**
     * websocket 初始化
     */
    private synchronized void initSocket() {
        // Builds only when no socket exists; the socket is created and connected on a new thread
        // so connectBlocking does not hold up the caller.
        if (liveMessageSocket == null) {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            // The uid is -1 when none is stored, and it is still sent in the query.
            long uid = preferences.getLong("pOCXx_uid", -1);
            String token = preferences.getString("token", "");
            URI uri;
            if (TextUtils.isEmpty(token)) {
                uri = URI.create("wss://socket.app.example" + "?userId=" + uid + "&connectType=app");
            } else {
                // With a stored token, the query gets the token after dropping its first seven
                // characters.
                uri = URI.create("wss://socket.app.example" + "?userId=" + uid + "&connectType=app&token=" +
                        (token != null ? token.substring(7) : ""));
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    liveMessageSocket = new LiveMessageSocket(uri) {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            super.onOpen(handshakedata);
                            // A successful open resets the reconnect counter and pending attempt
                            // through the main-thread handler.
                            initHandler.sendEmptyMessage(CANCEL_RECONNECT);
                        }

                        @Override
                        public void onMessage(String message) {
                            super.onMessage(message);
                            Log.d(TAG, "onMessage:" + message);
                            // Heartbeat replies are dropped before any parsing or acknowledgement.
                            if ("pong".equals(message)) {
                                return;
                            }

                            SocketMessage socketMessage = new JsonHelper().configure().customize().create().fromJson(message, SocketMessage.class);

                            // Every other message is acknowledged by echoing its ackId back in a
                            // JSON object, but only while the socket is open.
                            JSONObject obj = new JSONObject();
                            Long ackId = socketMessage.getAckId();
                            try {
                                obj.put("ackId", ackId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(liveMessageSocket != null && liveMessageSocket.isOpen()){
                                liveMessageSocket.send(obj.toString());
                            }

                            // Type "401" removes the stored token and uid, posts MessageEvent 8 on
                            // EventBus and stops there, so the message is not rebroadcast.
                            if ("401".equals(socketMessage.getType())) {
                                SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                                preferences.edit().remove("token").apply();
                                preferences.edit().remove("pOCXx_uid").apply();
                                EventBus.getDefault().post(new MessageEvent(8));
                                return;
                            }
                            // All remaining messages go unchanged to receivers of the chat
                            // receiver action, and setPackage limits delivery to this package.
                            Intent intent = new Intent();
                            intent.setAction("com.sy.sgxy.live.chatreceiver");
                            intent.setPackage(getPackageName());
                            intent.putExtra("message", message);
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            Log.w(TAG, "liveMessageSocket出错，接下来要开始重连");
                            // Errors and closes both request a reconnect; reconnectWs ignores the
                            // request unless the socket exists and is not open.
                            initHandler.sendEmptyMessage(RECONNECT);
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            super.onClose(code, reason, remote);
                            Log.w(TAG, "liveMessageSocket关闭，接下来要开始重连");
                            initHandler.sendEmptyMessage(RECONNECT);
                        }
                    };
                    Log.d(TAG,"liveMessageSocket对象构建结束，接下来要开始连接");
                    try {
                        // Blocks this worker thread until the handshake succeeds or fails; a
                        // failure arrives through onError or onClose and starts the backoff.
                        liveMessageSocket.connectBlocking();
                    } catch (InterruptedException e) {
                        Log.d(TAG,"liveMessageSocket对象构建结束，接下来要开始连接");
                    }
                }
            }).start();
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed service alive;
     * messages arriving after the service is collected are dropped.
     */
    public static class InitHandler extends Handler {
        private WeakReference<GlobalSocketService> weakReference;
        private InitHandler(GlobalSocketService liveSocketService) {
            weakReference = new WeakReference<>(liveSocketService);
        }

        @Override
        public void handleMessage(Message msg) {
            GlobalSocketService mService = weakReference.get();
            if(mService == null) return;
            switch (msg.what) {
                case CANCEL_RECONNECT:
                    mService.cancelReconnect();
                    break;
                case RECONNECT:
                    mService.reconnectWs();
                    break;
            }
        }
    }

    private Handler mHandler = new Handler();

    /**
     * Runs on the main looper every HEART_BEAT_RATE ms, first 30 s after onCreate, and reposts
     * itself whatever the socket state.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("LiveSocketService", "心跳包检测websocket连接状态");
            if (liveMessageSocket != null) {
                // An open socket gets the type 800 state frame, any other state asks for a
                // reconnect, and a missing socket makes the else branch call initSocket.
                if (liveMessageSocket.isOpen() && liveMessageSocket.getReadyState().equals(ReadyState.OPEN)) {
                    try {
                        sendFbstate();
                    } catch (WebsocketNotConnectedException e) {
                        Log.e(TAG, "发送LiveSocketService心跳信息的时候出错", e);
                    }
                } else {
                    Log.w(TAG, "发送LiveSocketService心跳信息时，发现liveMessageSocket状态为:" + liveMessageSocket.getReadyState() + "，接下来要重连");
                    initHandler.sendEmptyMessage(RECONNECT);
                }
            } else {
                Log.w(TAG, "发送LiveSocketService心跳信息时，发现liveMessageSocket为空，接下来初始化liveMessageSocket");
                initSocket();
            }
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    // HTTP 给服务器发送心跳的部分
    private Handler mHttpHandler = new Handler();
    private static final long HTTP_HEART_BEAT_RATE = 30000;
    /**
     * Started only by startHttpBeat. Each tick sends the channel and stored uid (-1 when absent),
     * then reposts itself every 30000 ms until stopHttpBeat or onDestroy removes it.
     */
    private Runnable httpHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            long uid = preferences.getLong("pOCXx_uid", -1);
            Log.d(TAG, "sendHttpHeartBeat Request");
            sendHttpHeartBeat(channel, uid);
            mHttpHandler.postDelayed(this, HTTP_HEART_BEAT_RATE);
        }
    };

    /**
     * 判断网络是否可用
     *
     * @return  boolean
     */
    private boolean isNetConnect() {
        // Reports connected only when an active network exists, isConnected is true and its state
        // is CONNECTED; a missing ConnectivityManager counts as no network.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return null != networkInfo && networkInfo.isConnected()
                && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * reconnectCount is the number of attempts since the last open or network loss; minInterval
     * and maxInterval bound the delay in ms.
     */
    private int reconnectCount = 0;
    private long minInterval = 2000;
    private long maxInterval = 30000;
    // Reconnect attempts block until the handshake ends, so they run on their own thread.
    private Handler mReHandler = newReHandler();

    /**
     * Static so it can initialise the field; the thread lives until onDestroy quits its looper.
     */
    private static Handler newReHandler() {
        HandlerThread thread = new HandlerThread("ws-reconnect");
        thread.start();
        return new Handler(thread.getLooper());
    }
    /**
     * Runs on the reconnect thread and does not repost itself; further attempts come from the
     * onError or onClose callbacks of a failed one. A socket that never connected uses
     * connectBlocking, a closed or closing one uses reconnectBlocking, and an open one is left
     * alone.
     */
    private Runnable reRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "开启重连");
            if (null != liveMessageSocket) {
                if (liveMessageSocket.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                    try {
                        liveMessageSocket.connectBlocking();
                    } catch (Exception e) {
                        Log.e(TAG,"重连时，liveMessageSocket出错, 重连依据:"+liveMessageSocket.getReadyState());
                    }
                } else if (liveMessageSocket.getReadyState() == ReadyState.CLOSED
                        || liveMessageSocket.getReadyState() == ReadyState.CLOSING) {
                    try {
                        liveMessageSocket.reconnectBlocking();
                    } catch (Exception e) {
                        Log.e(TAG, "重连时，liveMessageSocket出错" + liveMessageSocket.getReadyState());
                    }
                }
            }
        }
    };

    private AppForegroundReceiver appForegroundReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object so the annotated onNetWorkStateChange receives network changes;
        // onDestroy undoes it.
        NetworkMonitor.getInstance().register(this);

        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

        // Notification 1 must go to startForeground here because start() and GlobalCheckService
        // use startForegroundService on O and up. The "socket_service" channel is created first,
        // at low importance.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("socket_service", "LearnApp", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "socket_service")
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentText("时光学苑正在运行")
                    .setSmallIcon(R.mipmap.logo_64)//需要有图标，否则不显示
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();
            startForeground(1,notification);
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setOngoing(true) //不可清除
                    .setContentTitle("时光学苑正在运行")
                    .setSmallIcon(R.mipmap.logo_64);//需要有图标，否则不显示
            startForeground(1, builder.build());
        }

        // Receives the APP_FOREGROUND broadcast so a socket left closed while in the background
        // gets reconnected.
        appForegroundReceiver = new AppForegroundReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.APP_FOREGROUND");
        registerReceiver(appForegroundReceiver, filter);
        Log.d("AppForegroundReceiver", "广播接收器已注册");
    }

    @NetWorkMonitor(monitorFilter = {NetworkType.GPRS, NetworkType.NONE, NetworkType.WIFI})
    public void onNetWorkStateChange(NetworkType networkType) {
        LogUtil.i("LiveSocketService", "重连Socket，当前网络" + networkType.name());
        // Any change to a type other than NONE tries a reconnect, and reconnectWs still checks the
        // network itself.
        if(!networkType.name().equals("NONE")){
            reconnectWs();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated start commands from building a second socket, and
        // START_STICKY asks the system to recreate the service after it is killed.
        if (liveMessageSocket == null) {
            initSocket();
        }
        return Service.START_STICKY;
    }

    /**
     * Read by the HTTP heartbeat on each tick, and 0 until a client sets it.
     */
    public void setChannel(int channel){
        this.channel = channel;
    }

    /**
     * Replaces the foreground notification (id 1) with one showing the given day count; on O and
     * up it uses the channel that onCreate created.
     */
    public void setRegisteredDay(Long day, Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Notification notification = new NotificationCompat.Builder(this, "socket_service")
                    .setContentTitle("时光学苑正在运行")
                    .setContentText("你坚持学习的第" + day.toString() + "天")
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.logo_64)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(true)
                    .build();
            manager.notify(1, notification);
        } else {
            Notification notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setOngoing(true) //不可清除
                    .setContentTitle("时光学苑正在运行")
                    .setContentText("你坚持学习的第" + day.toString() + "天")
                    .setSmallIcon(R.mipmap.logo_64)//需要有图标，否则不显示
                    .build();
            manager.notify(1, notification);
        }
    }

    /**
    *
    * 发送聊天服务器心跳包
    *
    * */
    private void sendFbstate() {

        // The state frame is type 800, with message 1 when MainApplication reports the app in the
        // foreground and 0 otherwise.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 800);
            obj.put("message", MainApplication.isInForeground()?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(liveMessageSocket != null && liveMessageSocket.isOpen()){
            liveMessageSocket.send(obj.toString());
            Log.d(TAG, "发送LiveSocketService心跳信息成功");
        }

    }

    /**
     *
     * 发送Http心跳
     *
     * */
    private void sendHttpHeartBeat(final int channel, long uid) {
        // An asynchronous Retrofit call whose callback checks whether the user is still in the
        // room.
        ApiClient.getInstance().create(FriendApi.class).heartBeat(channel, uid).enqueue(new Callback<LiveSocketResponse>() {
            @Override
            public void onResponse(Call<LiveSocketResponse> call, Response<LiveSocketResponse> response) {
                Log.d(TAG, "sendHttpHeartBeat onResponse");
                LiveSocketResponse body = response.body();
                // Code 0 with inRoomState 0 means removal, so a type 314 message is broadcast on
                // the same action as socket messages and receivers handle it the same way.
                if (body != null && body.getCode() == 0) {
                    if (body.getData().getInRoomState().intValue() == 0) {
                        // 被移除房间
                        Intent intent = new Intent();
                        intent.setAction("com.sy.sgxy.live.chatreceiver");
                        intent.setPackage(getPackageName());
                        intent.putExtra("message", "{\"connectType\":\"app\",\"message\":\"由于网络原因，您已被移除房间！\",\"type\":\"314\"}");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveSocketResponse> call, Throwable t) {
                LogUtil.i("sendHttpHeartBeat", "onFailure");
            }
        });
    }

    /**
     * Each call queues a first tick 30000 ms later, and the runnable repeats from there.
     */
    public void startHttpBeat(){
        mHttpHandler.postDelayed(httpHeartBeatRunnable, HTTP_HEART_BEAT_RATE);
    }

    public void stopHttpBeat(){
        mHttpHandler.removeCallbacks(httpHeartBeatRunnable);
    }

    /**
     * An inner class so it reads the current socket; it reconnects only when a socket exists but
     * is not open.
     */
    public class AppForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.APP_FOREGROUND".equals(intent.getAction())) {
                if(null != liveMessageSocket && !liveMessageSocket.isOpen()){
                    Log.d("AppForegroundReceiver", "onReceive: APP_FOREGROUND 尝试重连");
                    reconnectWs();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().unregister(this);
        // 取消心跳和重连
        mHandler.removeCallbacks(heartBeatRunnable);
        mHttpHandler.removeCallbacks(httpHeartBeatRunnable);
        mReHandler.removeCallbacks(reRunnable);
        // Queued attempts are removed before quitting, so none starts, and quitting the looper
        // ends the reconnect thread.
        mReHandler.getLooper().quit();

        // Runs after every timer is removed, so the socket is closed last and the field is left
        // null.
        closeConnect();
        Log.d(TAG, "onDestroy结束");
    }
}
