/*
 * Singleton adaptor that joins an OpenVidu session over REST and a WebSocket and manages the local
 * and remote video views. joinChannel fills in the URL templates and calls requestSession, which
 * POSTs the session. SessionCallback then POSTs a connection, and ConnectionCallback reads the
 * token and passes it to setupSession, which builds a fresh RtcSession, LocalParticipant and
 * WebSocketClient. A heartbeat Runnable on a private HandlerThread calls requestSession again when
 * the socket drops or goes quiet, and pendingRequests stops it from overlapping a join in flight.
 * createInstance must run first to set context, views and handler; leaveChannel clears the
 * singleton.
 */
package com.sy.westudy.live.openvidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import rtc.LocalMedia;
import rtc.LocalParticipant;
import rtc.RemoteParticipant;
import rtc.RtcSession;

import http.HttpClient;

import websocket.WebSocketClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.MediaStreamTrack;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.EglBaseHolder;

public class RtcEngineOpenViduAdaptorImpl implements RtcEngineOpenViduAdaptor {

    private static final String TAG = "WS-" + RtcEngineOpenViduAdaptorImpl.class.getSimpleName();
    /**
     * Fetched once at class load; getEglBaseContext2 fetches it again only if it is null.
     */
    private static EglBase.Context eglBaseContext = EglBaseHolder.getEglBase().getEglBaseContext();
    private static RtcEngineOpenViduAdaptorImpl instance = null;
    private WebSocketClient webSocket;
    private Context context;
    /**
     * Own user id; also the key of the local preview view inside remoteViews.
     */
    private Long uid;
    private String secret;
    private RtcSession session;
    /**
     * The %s in these templates is filled with awsSlice on the first joinChannel; after that the
     * strings hold no %s, so later formats leave them unchanged.
     */
    private String openViduUrl = System.getProperty("app.openvidu.url", "https://%s:4443/");
    private String turnUrl = "turn:%s:3478";
    private String turnUserName = "TURN_USERNAME";
    private String turnPassword = "TURN_PASSWORD";
    private String stunUrl = "stun:%s:3478";
    /**
     * Set by leaveChannel, cleared when createInstance reuses the instance, read through
     * isLeaveChannel.
     */
    private boolean leftChannel = false;
    private int reconnectRetries = 3;
    /**
     * Maps user id to render view; the local user's own entry holds the preview and is cast to
     * SurfaceViewRenderer.
     */
    private HashMap<Long, View> remoteViews;
    private HttpClient httpClient;
    private String sessionId;
    /**
     * Compared with 2 (audience role) each time a local participant is started or stopped.
     */
    private int clientRole;
    /**
     * Remembered mic state, applied again to the new audio track each time setupSession rebuilds
     * the session, so mute survives reconnects.
     */
    private boolean micEnabled = false;

    /**
     * 1 while a session and connection request pair is in flight, 0 once the connection call ends
     * or either call fails; the heartbeat won't reconnect while it is above 0.
     */
    private AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * Started once in createInstance; handler runs the heartbeat checks on this thread.
     */
    private HandlerThread handlerThread = new HandlerThread(TAG + "-HandlerThread");
    private Handler handler;

    // 检查websocket心跳，断开或超时则重新连接，每4秒执行一次
    private Runnable heartbeatTask = new Runnable() {

        // Runs every 4 s on handler. Traced cases: before any heartbeat the stamp is 0, so the
        // elapsed time is huge and a disconnected socket triggers requestSession at once; a
        // connected socket last heard 35 s ago is disconnected first, because requestSession
        // returns early while the socket is connected or connecting; one heard 10 s ago is left
        // alone.
        public void run() {
            long heartbeatStamp = webSocket.getLastHeartbeat();
            String lastHeartbeatTime = "";
            if (heartbeatStamp > 0) {
                // Log text only; integer division makes a stamp 12500 ms old print 12.
                lastHeartbeatTime = "" + (System.currentTimeMillis() - heartbeatStamp) / 1000 + "秒前";
            }
            try {
                if (pendingRequests.get() > 0) {
                    Log.w(getTag(), "websocket已断开，但是目前正在请求中，不做重联操作，上次心跳时间:" + lastHeartbeatTime);
                } else if (!webSocket.isConnected() && (System.currentTimeMillis() - heartbeatStamp) > 8000) {
                    Log.w(getTag(), "websocket已断开，开始重连，上次心跳时间:" + lastHeartbeatTime);
                    requestSession(sessionId);
                } else if ((System.currentTimeMillis() - heartbeatStamp) > 30 * 1000) {
                    Log.w(getTag(), "websocket状态正常，但是已经30S没有收到心跳，开始重联，上次心跳时间:" + lastHeartbeatTime);
                    webSocket.disconnect();
                    requestSession(sessionId);
                } else {
                    Log.w(getTag(), "websocket状态正常，无需重联，上次心跳时间:" + lastHeartbeatTime);
                }
                // Removing first keeps a single queued copy even if reJoinChannelSentinel also
                // posted one.
                handler.removeCallbacks(heartbeatTask);
                handler.postDelayed(this, 4000L);
            } catch (Exception e) {
                Log.e(getTag(), "WebSocket error:" + e.getClass().getSimpleName() + ", Detail:" + e.getMessage());
            }
        }
    };

    public interface FrameCallback {
        void onFrame(Bitmap bitmap);
    }
    /**
     * Static, so the callback set through any instance is the one notifyBitmap reaches;
     * leaveChannel does not clear it.
     */
    private static FrameCallback frameCallback;
    @Override
    public void setLocalVideoFrameBitmapCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public static EglBase.Context getEglBaseContext2() {
        if (eglBaseContext == null) {
            eglBaseContext =  EglBaseHolder.getEglBase().getEglBaseContext();
        }
        return eglBaseContext;
    }

    public void pauseCamera() {
        if (session != null) {
            session.pause();
        }
    }

    public void resumeCamera() {
        if (session != null) {
            session.resume();
        }
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    /**
     * Returns 0 whether or not a switch happened; a missing session or participant is ignored.
     */
    public int switchCamera() {
        if (session == null) {
            return 0;
        }
        LocalParticipant localParticipant = session.getLocalParticipant();
        if (localParticipant == null) {
            return 0;
        }

        localParticipant.switchCamera();
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int muteLocalVideoStream(boolean enable) {
        return 0;
    }

    public int setChannelProfile(int options) {
        return 0;
    }

    public int setLogFile(String options) {
        return 0;
    }

    /**
     * The flag means muted: true disables the audio track and stores micEnabled false. Returns 0
     * even without a session or track, and in that case micEnabled is not updated.
     */
    public int muteLocalAudioStream(boolean enabled) {
        if (session == null) {
            return 0;
        }
        LocalMedia localMedia = session.getLocalParticipant();
        if (localMedia == null) {
            return 0;
        }

        MediaStreamTrack mediaStreamTrack = localMedia.getAudioTrack();
        if (mediaStreamTrack == null) {
            return 0;
        }

        mediaStreamTrack.setEnabled(!enabled);
        micEnabled = !enabled;
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public static String getTag() {
        return TAG;
    }

    private void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Needs the session already built: the client gets the session and views, then is registered
     * back on the session so each refers to the other. Only setupSession calls it.
     */
    private void startWebSocket() {
        webSocket = new WebSocketClient(session, openViduUrl, context, remoteViews, uid);
        webSocket.execute();
        session.setWebSocket(webSocket);
    }

    /**
     * First step of the join: handles the reply to POST /api/sessions, then sends the connection
     * request whose ConnectionCallback finishes the join.
     */
    public class SessionCallback implements Callback {
        private final String sessionId;
        private final RtcEngineOpenViduAdaptorImpl outer;

        public SessionCallback(RtcEngineOpenViduAdaptorImpl outer, String sessionId) {
            this.outer = outer;
            this.sessionId = sessionId;

        }

        /**
         * Second step: reads the token from the connection reply and passes it to setupSession;
         * pendingRequests goes back to 0 here on either outcome.
         */
        public class ConnectionCallback implements Callback {
            private final SessionCallback sessionCallback;

            public ConnectionCallback(SessionCallback sessionCallback) {
                this.sessionCallback = sessionCallback;
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                this.sessionCallback.outer.pendingRequests.set(0);
                Log.e(getTag(), "Error POST /api/tokens", e);
                this.sessionCallback.outer.showNetworkError(e);
                this.sessionCallback.outer.reconnectRetries--;
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                this.sessionCallback.outer.pendingRequests.set(0);
                String responseString = null;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    Log.e(getTag(), "Error getting body", e);
                }
                String token = null;
                Log.d(getTag(), "responseString2: " + responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // A missing or malformed token field leaves token null, and that null is still
                    // passed to setupSession.
                    token = json.getString("token");
                } catch (JSONException e) {
                    Log.e(getTag(), "get token failed", e);
                }

                // Failures building the session or socket are only logged; no retry is scheduled
                // from here.
                try {
                    sessionCallback.outer.setupSession(token, sessionCallback.sessionId);
                } catch (Exception e) {
                    Log.e(getTag(), "start camera or websocket failed", e);
                    sessionCallback.outer.reconnectRetries--;
                }
            }
        }

        @Override
        public void onFailure(@NotNull Call call, @NotNull IOException e) {
            this.outer.pendingRequests.set(0);
            Log.e(getTag(), "Error POST /api/sessions", e);
            this.outer.showNetworkError(e);
            this.outer.reconnectRetries--;
        }

        @Override
        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            Log.d(getTag(), "responseString: " + response.body().string());
            RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            this.outer.httpClient.request("/openvidu/api/sessions/" + sessionId + "/connection", "POST", "application/json", jsonRequestBody, new ConnectionCallback(this));
        }
    }

    /**
     * Singleton factory. The first call stores context, views and uid and starts the handler
     * thread. Later calls keep the original context and uid but reset leftChannel and the retry
     * count and push the new views to the live WebSocket. leaveChannel nulls the singleton, so the
     * next call builds a fresh instance with its own thread.
     */
    public static RtcEngineOpenViduAdaptor createInstance(final Context context,
                                                          final HashMap<Long, View> remoteViews, final Long uid) {
        if (instance == null) {
            RtcEngineOpenViduAdaptorImpl newInstance = new RtcEngineOpenViduAdaptorImpl();
            newInstance.context = context;
            newInstance.remoteViews = remoteViews;
            newInstance.uid = uid;
            newInstance.secret = "MY_SECRET";
            newInstance.handlerThread.start();
            newInstance.handler = new Handler(newInstance.handlerThread.getLooper());
            newInstance.leftChannel = false;
            instance = newInstance;
        } else {
            instance.leftChannel = false;
            instance.reconnectRetries = 3;
            instance.remoteViews = remoteViews;
            if (instance.webSocket != null) {
                instance.webSocket.updateRemoteViews(remoteViews);
            }
        }
        return instance;
    }

    public static RtcEngineOpenViduAdaptorImpl getInstance() {
        return instance;
    }

    /**
     * Returns 0 in every case and does nothing if the socket is already connected. Example:
     * awsSlice "x" turns the TURN template into turn:x:3478.
     */
    public int joinChannel(String accessToken, String channelID, String awsSlice, int uid) {
        if (webSocket != null && webSocket.isConnected()) {
            Log.w(TAG, "channel [" + channelID + "] is connected already, so cancel joining this channel again");
            return 0;
        }
        Log.w(TAG, "channel [" + channelID + "] is not connected, so join this channel first time");
        openViduUrl = String.format(openViduUrl, awsSlice);
        turnUrl = String.format(turnUrl, awsSlice);
        stunUrl = String.format(stunUrl, awsSlice);
        // Basic auth header built from the fixed user name and secret; trim drops the line break
        // that Base64.DEFAULT appends.
        httpClient = new HttpClient(openViduUrl, "Basic " + Base64.encodeToString(("OPENVIDUAPP:" + this.secret).getBytes(), Base64.DEFAULT).trim());
        Log.i(TAG, String.format("join channel with OPENVIDU_URL:%s, turnURL:%s, stunURL:%s", openViduUrl, turnUrl, stunUrl));
        requestSession(channelID);
        return 0;
    }

    /**
     * Also the heartbeat's reconnect entry. It skips while the socket is connected or connecting,
     * so callers that want a forced rejoin disconnect first. It stores sessionId for later
     * heartbeat retries.
     */
    private void requestSession(String sessionId) {
        try {
            if (webSocket != null && (webSocket.isConnected() || webSocket.isConnecting())) {
                Log.w(TAG, "web socket is connected, so don't need to get token again, sessionId:" + sessionId);
                return;
            }
            this.sessionId = sessionId;
            RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"customSessionId\": \"" + sessionId + "\"}");
            // Set before the request so the heartbeat treats the join as busy from this point on.
            pendingRequests.set(1);
            httpClient.request("/openvidu/api/sessions", "POST", "application/json", jsonRequestBody, new SessionCallback(this, sessionId));
        } catch (IOException e) {
            pendingRequests.set(0);
            Log.e(TAG, "Error getting token", e);
            e.printStackTrace();
            showNetworkError(e);
        }
    }

    /**
     * Rebuilds everything for a new token. The old session is closed, but its local stream id is
     * carried into the new LocalParticipant so the local stream keeps the same id. startWebSocket
     * runs last because it hands the new session to the socket.
     */
    private void setupSession(String token, String sessionId) {
        String reusedStreamId = null;
        if (session != null) {
            LocalParticipant localParticipant = session.getLocalParticipant();
            if (localParticipant != null) {
                reusedStreamId = localParticipant.getStreamId();
            }
            session.close();
        }
        session = new RtcSession(sessionId, token, context, uid);

        // The local preview lives in remoteViews under the user's own id.
        SurfaceViewRenderer localVideoView = (SurfaceViewRenderer) remoteViews.get(uid);
        LocalParticipant localParticipant = new LocalParticipant(uid + "", session, context, localVideoView);
        localParticipant.setAudience(2 == clientRole);
        if (reusedStreamId != null) {
            localParticipant.setStreamId(reusedStreamId);
        }
        localParticipant.start();
        // Applies the remembered mute state to the new track.
        localParticipant.getAudioTrack().setEnabled(micEnabled);
        Log.d(TAG, "set mic enabled:" + micEnabled);
        startWebSocket();

    }

    /**
     * Walks to the deepest cause so wrapped socket errors are matched. An ENETUNREACH message gets
     * the unstable-network text; anything else shows the raw message. The toast is posted to the
     * main looper because a Toast must be shown from the UI thread, and the HTTP callbacks call
     * this method.
     */
    private void showNetworkError(Throwable exception) {
        Throwable e = exception;
        while (e.getCause() != null) {
            e = e.getCause();
        }
        final String reason;
        if (e.getMessage() != null && e.getMessage().contains("ENETUNREACH")) {
            reason = "您的网络不稳定无法连接到服务器";
        } else {
            reason = "网络连接错误:" + e.getMessage();
        }
        new Handler(context.getMainLooper()).post(() -> showToast(reason));
    }

    /**
     * Static hook for frame producers; does nothing when no callback is set.
     */
    public static void notifyBitmap(Bitmap result) {
        if (frameCallback != null) {
            frameCallback.onFrame(result);
        }
    }

    @Override
    public void closeLocalVideo(String channelId, int uid) {
        LocalParticipant localParticipant = session.getLocalParticipant();
        localParticipant.setAudience(2 == clientRole);
        localParticipant.stop();
    }

    @Override
    public String getStunURL() {
        return stunUrl;
    }

    @Override
    public String getTurnPassword() {
        return turnPassword;
    }

    @Override
    public String getTurnURL() {
        return turnUrl;
    }

    @Override
    public String getTurnUserName() {
        return turnUserName;
    }

    @Override
    public boolean isLeaveChannel() {
        return leftChannel;
    }

    @Override
    public int leaveChannel() {
        leftChannel = true;
        handler.removeCallbacks(heartbeatTask);
        if (session != null) {
            session.close();
        }

        instance = null;
        return 0;
    }

    @Override
    public void publishLocalVideo(String channelId, int uid) {
        if (session == null) {
            return;
        }
        LocalParticipant localParticipant = session.getLocalParticipant();
        localParticipant.setAudience(2 == clientRole);
        SurfaceViewRenderer localVideoView = (SurfaceViewRenderer) remoteViews.get(this.uid);
        localParticipant.setRenderer(localVideoView);
        localParticipant.start();
        if (localParticipant.getRefCount() == 0) {
            session.publish();

        }
    }

    @Override
    public void replaceLocalVideoView(SurfaceViewRenderer localVideoView) {
        LocalParticipant localParticipant = session.getLocalParticipant();
        localParticipant.setRenderer(localVideoView);
        localParticipant.start();
    }

    @Override
    public void resumeLocalVideoCapture() {
        try {
            if (session != null && session.getLocalParticipant() != null) {
                session.getLocalParticipant().resumeCapture();
            }
        } catch (Exception e) {
            Log.i(TAG, "resume local video capture failed", e);
        }
    }

    /**
     * Arms the heartbeat: the first check runs 6 s from now and replaces any queued one, and each
     * check then reschedules itself every 4 s.
     */
    public void reJoinChannelSentinel() {
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, 1000 * 6);
    }

    @Override
    public void reJoinChannelWhenNetworkChanged() {
        if (this.webSocket != null) {
            this.webSocket.disconnect();
        }
        try {
            LocalParticipant localParticipant = session.getLocalParticipant();
            localParticipant.cleanup();
            for (RemoteParticipant participant : session.getRemoteParticipants()) {
                VideoTrack videoTrack = participant.getVideoTrack();
                SurfaceViewRenderer renderer = participant.getRenderer();
                if (videoTrack != null && renderer != null) {
                    videoTrack.removeSink(renderer);
                }
                participant.cleanup();
            }
            Log.w(TAG, "cleanup participants ok");
        } catch (Exception e) {
            Log.w(TAG, "cleanup participants failed", e);
        }
    }

    @Override
    public void recoverRemoteVideoView(HashMap<Long, SurfaceView> remoteViews) {

        for (RemoteParticipant participant : session.getRemoteParticipants()) {
            Long userId = Long.parseLong(participant.getId());
            if (remoteViews.containsKey(userId)) {
                participant.setRenderer((SurfaceViewRenderer) remoteViews.get(userId));
                if (participant.getVideoTrack() != null) {
                    participant.getVideoTrack().addSink(participant.getRenderer());
                }
                Handler mainHandler = new Handler(context.getMainLooper());
                Runnable myRunnable = () -> participant.getRenderer().setVisibility(View.VISIBLE);
                mainHandler.post(myRunnable);
            }
        }
    }

    @Override
    public void refreshRemoteVideo(long uid) {
        for (RemoteParticipant participant : session.getRemoteParticipants()) {
            Long userId = Long.valueOf(Long.parseLong(participant.getId()));
            if (userId.intValue() == uid) {
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) remoteViews.get(uid);
                if (participant.getVideoTrack() == null) {
                    session.removeRemoteParticipant(participant.getId());
                } else {
                    participant.getVideoTrack().removeSink(participant.getRenderer());
                    participant.setRenderer(renderer);
                    participant.getVideoTrack().addSink(renderer);
                    Log.i(TAG, "refresh remote user:" + uid + "'s video view complete");
                }
            }
        }
    }
}
