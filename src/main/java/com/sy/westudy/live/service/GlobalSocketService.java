/*
 * A foreground service that keeps one WebSocket connection (LiveMessageSocket) open for the whole
 * app. The first start command builds the socket on a worker thread. Incoming frames are
 * acknowledged with their ackId and rebroadcast inside the package, except "pong" frames and type
 * "401", which clears the stored login. Every 30 s heartBeatRunnable sends a foreground-state
 * frame; if the socket is not open it posts RECONNECT to InitHandler, which schedules reRunnable 2
 * s later, while onOpen posts CANCEL_RECONNECT. A separate HTTP heartbeat, driven by bound clients
 * through setChannel and startHttpBeat, polls room membership and broadcasts a removal message
 * when the user is no longer in the room.
 */
package com.sy.westudy.live.service;

import org.greenrobot.eventbus.EventBus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.LiveSocketResponse;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.networklib.NetWorkMonitor;
import com.sy.westudy.utils.SharedPreUtil;

import com.google.gson.GsonBuilder;

import org.java_websocket.enums.ReadyState;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.NetworkChangeNotifier;
import network.NetworkType;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.LiveRoomApi;

import app.util.ApiClient;
import app.util.LogUtils;
import app.util.ServiceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 长连接服务
 * 用于全局保持连接
 */
public class GlobalSocketService extends Service {
    private static final String TAG = "WS-" + GlobalSocketService.class.getSimpleName();
    /**
     * Assigned on initSocket's worker thread and read on the main thread. It stays null until that
     * thread runs and is reset to null by closeConnect.
     */
    public LiveMessageSocket liveMessageSocket;
    private static final int RECONNECT = 17;
    /**
     * Returned from onBind so clients can reach this instance through getService and call the
     * public methods.
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    /**
     * Created on the thread that builds the service, so RECONNECT and CANCEL_RECONNECT posted from
     * the socket's callback threads run reconnectWs and cancelReconnect on that thread.
     */
    private Handler initHandler = new InitHandler(this);

    private static final int CANCEL_RECONNECT = 18;
    /**
     * Set true after a close, an error or a failed open check. The next heartbeat that finds the
     * socket open notifies the listeners once, then clears it.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Copy-on-write, so listeners may register or unregister while the heartbeat loop iterates
     * over the list.
     */
    private List<ReconnectOKMessageListener> reconnectOKMessageListenerList = new CopyOnWriteArrayList<>();

    private AppForegroundReceiver appForegroundReceiver;

    private Handler mHandler = new Handler();

    /**
     * The same 30000 ms period drives both the socket heartbeat and the HTTP heartbeat.
     */
    private static final long HEART_BEAT_RATE = 30 * 1000;//每隔30秒进行一次对长连接的心跳检测
    /**
     * Runs on mHandler and re-posts itself unconditionally at the end, so the loop continues until
     * onDestroy removes it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.log("LiveSocketService", "心跳包检测websocket连接状态");

            if (liveMessageSocket != null) {
                if (liveMessageSocket.isOpen() && liveMessageSocket.getReadyState().equals(ReadyState.OPEN)) {
                    try {
                        sendFbstate();
                        // Listeners fire only on the first successful send after a failure; every
                        // successful send clears the flag.
                        if(reconnecting.get()){
                            Log.i(TAG, "重连后发送第一次心跳成功，通知重连成功的监听器，执行必要的业务逻辑");
                            for(int i=0;i<reconnectOKMessageListenerList.size();i++){
                                reconnectOKMessageListenerList.get(i).onReconnectOKMessageReceived();
                            }
                        }
                        reconnecting.set(false);
                    } catch (org.java_websocket.exceptions.WebsocketNotConnectedException e) {
                        Log.e(TAG, "发送LiveSocketService心跳信息的时候出错", e);
                    }
                } else {
                    Log.w(TAG, "发送LiveSocketService心跳信息时，发现liveMessageSocket状态为:" + liveMessageSocket.getReadyState() + "，接下来要重连");
                    initHandler.sendEmptyMessage(RECONNECT);
                    reconnecting.set(true);
                }

            } else {
                Log.w(TAG, "发送LiveSocketService心跳信息时，发现liveMessageSocket为空，接下来初始化liveMessageSocket");
                // initSocket builds asynchronously, so the socket is normally ready by the next
                // check 30 s later.
                initSocket();
            }
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Prefix of the preferences key that holds the user id; initSocket declares the same value
     * locally.
     */
    private static final String AppId = "pOCXx";
    private Handler mHttpHandler = new Handler();

    private Runnable httpHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Falls back to -1 when no user id is stored.
            long uid = SharedPreUtil.getInstance().getPreferences().getLong(AppId + "_uid", -1);

            Log.d(TAG, "sendHttpHeartBeat Request");
            // channel is whatever setChannel last stored, or 0 if it was never called.
            sendHttpHeartBeat(channel, uid);

            mHttpHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Static entry point that does nothing if the service is already running. The caller's class
     * name goes along as the "From" extra.
     */
    public static void start(Context context){
        if(!ServiceUtil.isServiceRunning(context,GlobalSocketService.class)) {
            Intent intent = new Intent(context, GlobalSocketService.class);
            intent.putExtra("From", context.getClass().getSimpleName());
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Written by setChannel and read only by the HTTP heartbeat.
     */
    private int channel;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class JWebSocketClientBinder extends Binder {
        public GlobalSocketService getService() {
            return GlobalSocketService.this;
        }
    }

    public interface ReconnectOKMessageListener{
        void onReconnectOKMessageReceived();
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed service
     * alive; a collected service makes messages no-ops.
     */
    public static class InitHandler extends Handler{

        private WeakReference<GlobalSocketService> weakReference;

        private InitHandler(GlobalSocketService service){
            weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            GlobalSocketService service = weakReference.get();
            if(service == null){
                return;
            }
            switch (msg.what){
                case RECONNECT:
                    service.reconnectWs();
                    break;
                case CANCEL_RECONNECT:
                    service.cancelReconnect();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Counts scheduled attempts for logging only. cancelReconnect resets it, and so does
     * reconnectWs when there is no network.
     */
    private int reconnectCount = 0;
    /**
     * The fixed delay before every reconnect attempt, 2000 ms.
     */
    private long minInterval = 2 * 1000;
    private long maxInterval = 30 * 1000;

    private Handler mReHandler = new Handler();

    /**
     * Calls connect() for a socket that never connected and reconnect() for one that is CLOSED or
     * CLOSING. A java-websocket client cannot connect() twice. OPEN and CONNECTING sockets are
     * left alone.
     */
    private Runnable reRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.log(TAG, "开启重连");
            if(liveMessageSocket != null){
                if(liveMessageSocket.getReadyState() == ReadyState.NOT_YET_CONNECTED){
                    try {
                        liveMessageSocket.connect();
                    }catch (Exception e){
                        Log.e(TAG, "重连时，liveMessageSocket出错, 重连依据:" + liveMessageSocket.getReadyState());
                    }
                }else if(liveMessageSocket.getReadyState() == ReadyState.CLOSED || liveMessageSocket.getReadyState() == ReadyState.CLOSING){
                    try {
                        liveMessageSocket.reconnect();
                    }catch (Exception e){
                        Log.e(TAG, "重连时，liveMessageSocket出错" + liveMessageSocket.getReadyState());
                    }

                }
            }
        }
    };

    /**
     * Reached through CANCEL_RECONNECT from onOpen; drops any pending attempt so an open socket is
     * not reconnected.
     */
    private void cancelReconnect(){
        reconnectCount = 0;
        mReHandler.removeCallbacks(reRunnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers for the @NetWorkMonitor callback; onDestroy unregisters it.
        NetworkChangeNotifier.getInstance().register(this);
        // The first socket heartbeat runs 30 s after creation.
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        Intent intent = new Intent("com.example.NOTIFICATION_CLICK");
        intent.setPackage(getPackageName());
        // Tapping the notification broadcasts the click action inside this package. FLAG_IMMUTABLE
        // is required on API 31+. setRegisteredDay uses the same request code and action, so both
        // share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(Build.VERSION.SDK_INT >= 26) {
            String NOTIFICATION_CHANNEL_ID = "socket_service";
            String channelName = "WeStudy";
            // Creates the "socket_service" channel that setRegisteredDay also posts to, so on API
            // 26+ onCreate must run first.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentText("时光学苑正在运行")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .build();
            // Notification id 1 is the foreground notification; setRegisteredDay replaces its
            // content by notifying with the same id.
            startForeground(1, notification);
        }else{
            Notification notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentTitle("时光学苑正在运行")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(1, notification);
        }
        appForegroundReceiver = new AppForegroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.APP_FOREGROUND");
        registerReceiver(appForegroundReceiver, intentFilter);

        Log.d("AppForegroundReceiver", "广播接收器已注册");
    }

    /**
     * On the app-foreground broadcast, tries a reconnect only when a socket exists and is not
     * open.
     */
    public class AppForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.APP_FOREGROUND".equals(intent.getAction())) {
                    if(liveMessageSocket != null && !liveMessageSocket.isOpen()) {
                        Log.d("AppForegroundReceiver", "onReceive: APP_FOREGROUND 尝试重连");
                        reconnectWs();
                    }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The heartbeats are removed before closeConnect so they cannot rebuild the socket. A
        // RECONNECT posted by the resulting onClose finds the field null in reconnectWs and
        // returns.
        super.onDestroy();
        NetworkChangeNotifier.getInstance().unregister(this);
        mHandler.removeCallbacks(heartBeatRunnable);
        mHttpHandler.removeCallbacks(httpHeartBeatRunnable);
        mReHandler.removeCallbacks(reRunnable);
        closeConnect();
        Log.d(TAG, "onDestroy" + "结束");
    }

    /**
     * Any state other than NONE triggers reconnectWs, which itself skips a missing or already open
     * socket.
     */
    @NetWorkMonitor(monitorFilter = {NetworkType.GPRS, NetworkType.NONE, NetworkType.WIFI})
    public void onNetWorkStateChange(NetworkType networkType) {
        LogUtils.log("LiveSocketService", "重连Socket，当前网络" + networkType.name());
        if (!networkType.name().equals("NONE")) {
            reconnectWs();
        }
    }


    /**
     * 初始化websocket连接
     */
    private synchronized void initSocket() {
        // Returns at once when a socket exists. Otherwise it builds the URI from the stored uid
        // (-1 if absent) and token, adding the token parameter only when the token is non-empty.
        if (liveMessageSocket == null) {
            SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
            String AppId = "pOCXx";
            long uid = sharedPreferences.getLong(AppId + "_uid", -1);
            String token = sharedPreferences.getString("token", "");
            URI uri;
            // The socket host is the setting "app.socket.url" (the tests point it at the stand-in backend).
            String socketUrl = System.getProperty("app.socket.url", "wss://socket.westudy.net.cn");
            if (TextUtils.isEmpty(token)) {
                uri = URI.create(socketUrl + "?userId=" + uid + "&connectType=app");
            } else {
                // Only the token characters from index 7 onward are sent; a 20-character token
                // sends its last 13.
                uri = URI.create(socketUrl + "?userId=" + uid + "&connectType=app&token=" + (token != null ? token.substring(7) : ""));
            }
            // connectBlocking waits for the handshake to finish or fail, so it runs on its own
            // thread instead of the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    liveMessageSocket = new LiveMessageSocket(uri) {
                        @Override
                        public void onMessage(String message) {
                            super.onMessage(message);
                            Log.d(TAG, "onMessage" + ":" + message );
                            // "pong" replies to heartbeats are dropped without an acknowledgement.
                            if ("pong".equals(message)) {
                                return;
                            }
                            // Every other frame is parsed leniently and acknowledged with
                            // {"ackId":…} before its type is checked, so "401" frames are
                            // acknowledged too. A null ackId leaves the JSON object empty.
                            SocketMessage socketMessage = new GsonBuilder().setLenient()
                                    .serializeNulls()
                                    .create()
                                    .fromJson(message, SocketMessage.class);
                            JSONObject respJson = new JSONObject();
                            Long ackId = socketMessage.getAckId();
                            try {
                                respJson.put("ackId", ackId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
                                liveMessageSocket.send(respJson.toString());
                            }
                            //401
                            if("401".equals(socketMessage.getType())){
                                // Clears the stored token and user id and posts MessageEvent(8);
                                // the frame is not rebroadcast.
                                SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
                                sharedPreferences.edit().remove("token").apply();
                                sharedPreferences.edit().remove("pOCXx_uid").apply();
                                EventBus.getDefault().post(new MessageEvent(8));
                                return;
                            }
                            //send
                            Intent broadCastIntent = new Intent();
                            // setPackage keeps the rebroadcast raw frame inside this app.
                            broadCastIntent.setAction("com.sy.westudy.live.chatreceiver");
                            broadCastIntent.setPackage(getPackageName());
                            broadCastIntent.putExtra("message",message);
                            sendBroadcast(broadCastIntent);
                        }

                        @Override
                        public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
                            super.onOpen(handshakedata);
                            // A successful open cancels any pending reconnect and resets the
                            // attempt counter.
                            initHandler.sendEmptyMessage(CANCEL_RECONNECT);
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            super.onClose(code, reason, remote);
                            Log.w(TAG, "liveMessageSocket关闭，接下来要开始重连");
                            // onClose and onError can both fire for one failure. reconnectWs
                            // removes the pending reRunnable before posting, so only one attempt
                            // is queued.
                            initHandler.sendEmptyMessage(RECONNECT);
                            reconnecting.set(true);
                        }

                        @Override
                        public void onError(Exception ex) {
                            super.onError(ex);
                            Log.w(TAG, "liveMessageSocket出错，接下来要开始重连");
                            initHandler.sendEmptyMessage(RECONNECT);
                            reconnecting.set(true);
                        }
                    };
                    Log.d(TAG, "liveMessageSocket对象构建结束，接下来要开始连接");
                    try {
                        // A failed handshake surfaces through onError and onClose, which schedule
                        // the reconnect.
                        liveMessageSocket.connectBlocking();
                    } catch (InterruptedException e) {
                        Log.d(TAG, "liveMessageSocket对象构建结束，接下来要开始连接");
                    }

                }
            }).start();
        }
    }

    /**
     * With no network it resets the counter and stops. With a missing or open socket it does
     * nothing. Otherwise it counts the attempt and replaces any pending reRunnable with one due
     * after minInterval. For example, three calls within one second give a single attempt 2 s
     * after the last call, logged as attempt 3.
     */
    private void reconnectWs() {
        if(!isNetConnect()){
            reconnectCount = 0;
            LogUtils.log(TAG, "重连失败，网络不可用");
            return;
        }
        if (liveMessageSocket == null || liveMessageSocket.isOpen()) {
            return;
        }
        reconnectCount ++;
        long interval = minInterval;

        LogUtils.log(TAG, "准备开始第" + reconnectCount + "次重连, 间隔: " + interval + "ms");
        mReHandler.removeCallbacks(reRunnable);
        mReHandler.postDelayed(reRunnable, interval);
    }

    /**
     * True only when an active network exists and reports the CONNECTED state.
     */
    private boolean isNetConnect(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands leave an existing socket untouched; only the first start, or a
        // sticky restart with no socket, builds one.
        if(liveMessageSocket == null) {
            initSocket();
        }
        // START_STICKY has the system recreate the service after it is killed; the intent is not
        // read here.
        return START_STICKY;
    }

    /**
     * 关闭连接
     */
    private void closeConnect() {
        // The finally block nulls the field even when close throws, so the next initSocket builds
        // a fresh socket.
        try {
            if (liveMessageSocket != null) {
                liveMessageSocket.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "关闭liveMessageSocket出错", e);
        } finally {
            liveMessageSocket = null;
        }
        Log.d(TAG, "关闭liveMessageSocket结束");
    }

    /**
     * Sends {"type":800,"message":1} while the app is in the foreground and 0 otherwise. It skips
     * silently when the socket is not open.
     */
    private void sendFbstate() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 800);
            json.put("message", MainApplication.isAppInForeground() ? 1 : 0);// 0:否，1:是
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveMessageSocket != null && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(json.toString());
            Log.d(TAG, "发送LiveSocketService心跳信息成功");
        }
    }

    /**
     * Runs the Retrofit call asynchronously. On code 0 with inRoomState 0, it broadcasts a fixed
     * type "314" room-removal message on the same action as socket frames, so receivers handle it
     * like a server push.
     */
    private void sendHttpHeartBeat(int channel, long uid){
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveSocketResponse> liveInfoCall = liveRoomApi.startLiveTask(channel, uid);
        liveInfoCall.enqueue(new Callback<LiveSocketResponse>() {
            @Override
            public void onResponse(Call<LiveSocketResponse> call, Response<LiveSocketResponse> response) {
                Log.d(TAG, "sendHttpHeartBeat onResponse");
                LiveSocketResponse liveSocketResponse = response.body();
                if(liveSocketResponse != null){
                    int code = liveSocketResponse.getCode();
                    if(code == 0){
                        if(liveSocketResponse.getData().getInRoomState() == 0){
                            Intent broadCastIntent = new Intent();
                            broadCastIntent.setAction("com.sy.westudy.live.chatreceiver");
                            broadCastIntent.setPackage(getPackageName());
                            broadCastIntent.putExtra("message", "{\"connectType\":\"app\",\"message\":\"由于网络原因，您已被移除房间！\",\"type\":\"314\"}");
                            sendBroadcast(broadCastIntent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveSocketResponse> call, Throwable t) {
                LogUtils.log("sendHttpHeartBeat", "onFailure");
            }
        });

    }

    /**
     * Call this before startHttpBeat; otherwise the heartbeat reports channel 0.
     */
    public void setChannel(int channel){
        this.channel = channel;
    }

    /**
     * The first request goes out after 30 s. Each call posts another copy, so two calls run two
     * loops until stopHttpBeat removes all of them.
     */
    public void startHttpBeat(){
        mHttpHandler.postDelayed(httpHeartBeatRunnable, HEART_BEAT_RATE);
    }

    public void stopHttpBeat(){
        mHttpHandler.removeCallbacks(httpHeartBeatRunnable);
    }

    /**
     * A listener added twice is notified twice per reconnect.
     */
    public void registerReconnectOKMessageListener(ReconnectOKMessageListener reconnectOKMessageListener){
        this.reconnectOKMessageListenerList.add(reconnectOKMessageListener);
    }

    /**
     * Null is ignored; one matching entry is removed.
     */
    public void unregisterReconnectOKMessageListener(ReconnectOKMessageListener reconnectOKMessageListener){
        if(reconnectOKMessageListener != null){
            this.reconnectOKMessageListenerList.remove(reconnectOKMessageListener);
        }
    }

    /**
     * Re-posts notification id 1 on the "socket_service" channel with a title showing the day
     * count, replacing the foreground notification's content.
     */
    public void setRegisteredDay(Long id) {
        String textTitle = "你坚持学习的第" + id.toString() + "天";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent("com.example.NOTIFICATION_CLICK");
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(Build.VERSION.SDK_INT >= 26) {
            Notification notification = new NotificationCompat.Builder(this, "socket_service")
                    .setContentTitle(textTitle)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .build();
            manager.notify(1, notification);
        }else{
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(textTitle)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();
            manager.notify(1, notification);
        }
    }
}
