/*
 * Speaks JSON-RPC with the media server for one RtcSession. execute opens the socket; onOpen
 * starts pinging and sends joinRoom, whose result makes onJoined record this device's connection
 * id, subscribe to members already publishing and publish unless audience. send numbers each
 * request and parks its ResultHandler in pending; onMessage passes responses to the handler with
 * the same id and notifications to onEvent. The flags are volatile as OkHttp, WebRTC and ping
 * threads use them; disconnect resets them.
 */
package websocket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.sdp.SdpObserverLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import rtc.LocalParticipant;
import rtc.RemoteParticipant;
import rtc.RtcSession;

/**
 * The OpenVidu signalling socket (JSON-RPC 2.0 over a WebSocket): joins the session, publishes
 * this device's stream, receives the members' streams into the views of their user ids, and
 * pings the server; every message received counts as a heartbeat.
 */
public class WebSocketClient extends WebSocketListener {

    private static final String TAG = "WS-WebSocketClient";
    /**
     * Period of the ping loop, also sent to the server as the interval in each ping.
     */
    private static final long PING_INTERVAL_MS = 5000;

    private interface ResultHandler {
        /**
         * A JSONException thrown here reaches the catch in onMessage and is logged.
         */
        void onResult(JSONObject result) throws JSONException;
    }

    private final RtcSession session;
    private final String openViduUrl;
    private final Context context;
    private final Long uid;
    /**
     * User id to view, read by showVideo on a WebRTC thread; volatile so a map swapped in by
     * updateRemoteViews is seen there.
     */
    private volatile HashMap<Long, View> remoteViews;
    /**
     * A read timeout of 0 turns OkHttp's read timeout off, so quiet stretches between messages
     * don't fail the socket.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    /**
     * incrementAndGet from 0 makes the first id 1, so a response without an id, read as -1, never
     * matches a handler.
     */
    private final AtomicInteger requestId = new AtomicInteger(0);
    /**
     * Handlers wait here by request id until their response arrives, the send fails or disconnect
     * clears them.
     */
    private final Map<Integer, ResultHandler> pending = new ConcurrentHashMap<>();
    /**
     * Connection id to user id, filled from the join result and participantJoined so
     * participantPublished can name the member.
     */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private WebSocket webSocket;
    private ScheduledExecutorService pinger;
    private volatile boolean connecting;
    private volatile boolean connected;
    private volatile boolean joined;
    /**
     * Set on open and on every message received, ping responses included.
     */
    private volatile long lastHeartbeat;

    public WebSocketClient(RtcSession session, String openViduUrl, Context context, HashMap<Long, View> remoteViews, Long uid) {
        this.session = session;
        this.openViduUrl = openViduUrl;
        this.context = context;
        this.remoteViews = remoteViews;
        this.uid = uid;
    }

    /**
     * Opens the socket; the join follows when it is open.
     */
    public void execute() {
        // Only a leading scheme is swapped, https to wss and http to ws; a slash is added if
        // missing and openvidu appended, so a base ending in /x connects to /x/openvidu.
        String url = openViduUrl.replaceFirst("^https://", "wss://").replaceFirst("^http://", "ws://");
        if (!url.endsWith("/")) {
            url += "/";
        }
        connecting = true;
        webSocket = client.newWebSocket(new Request.Builder().url(url + "openvidu").build(), this);
    }

    public long getLastHeartbeat() {
        return lastHeartbeat;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isJoined() {
        return joined;
    }

    public void updateRemoteViews(HashMap<Long, View> remoteViews) {
        this.remoteViews = remoteViews;
    }

    public void disconnect() {
        // Pings stop first so none is queued on a closing socket; 1000 is the normal-closure code.
        stopPing();
        if (webSocket != null) {
            webSocket.close(1000, "disconnect");
        }
        connecting = false;
        connected = false;
        joined = false;
        // Handlers of unanswered requests are dropped, so a late response runs nothing.
        pending.clear();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        connecting = false;
        connected = true;
        lastHeartbeat = System.currentTimeMillis();
        Log.i(TAG, "socket open, joining session " + session.getId());
        // The first ping goes out at once, before the join reply arrives.
        startPing();
        try {
            JSONObject params = new JSONObject();
            params.put("token", session.getToken());
            params.put("session", session.getId());
            params.put("platform", "Android " + android.os.Build.VERSION.SDK_INT);
            // The metadata is a JSON text inside the params, carrying uid as clientData, the field
            // userIdOf reads back from other members.
            params.put("metadata", new JSONObject().put("clientData", String.valueOf(uid)).toString());
            params.put("secret", "");
            params.put("recorder", false);
            // onJoined runs when the response carrying this request's id comes back.
            send("joinRoom", params, this::onJoined);
        } catch (JSONException e) {
            Log.e(TAG, "joinRoom", e);
        }
    }

    private void onJoined(JSONObject result) throws JSONException {
        joined = true;
        LocalParticipant localParticipant = session.getLocalParticipant();
        if (localParticipant != null) {
            // The result's id is this device's connection id, later used to skip its own
            // participantPublished event and to tag its candidates.
            localParticipant.setConnectionId(result.getString("id"));
        }
        // value lists members already in the session; the null check in the loop condition covers
        // a result without it.
        JSONArray members = result.optJSONArray("value");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            String connectionId = member.getString("id");
            userIds.put(connectionId, userIdOf(member.optString("metadata")));
            JSONArray streams = member.optJSONArray("streams");
            if (streams != null && streams.length() > 0) {
                subscribe(userIds.get(connectionId), connectionId, streams.getJSONObject(0).getString("id"));
            }
        }
        // An audience member only receives; everyone else publishes right after the join.
        if (localParticipant != null && !localParticipant.isAudience()) {
            publish();
        }
    }

    /**
     * OpenVidu joins client and server data with "%/%"; the client data is {"clientData": userId}.
     */
    private static String userIdOf(String metadata) {
        // For metadata {"clientData":"42"}%/%{...} the first part parses and 42 comes back as
        // text; a first part that is not JSON, or lacks clientData, is returned as it stands.
        String clientData = metadata.split("%/%")[0];
        try {
            return new JSONObject(clientData).optString("clientData", clientData);
        } catch (JSONException e) {
            return clientData;
        }
    }

    public void publish() {
        final LocalParticipant localParticipant = session.getLocalParticipant();
        // Without an audio track nothing is published, even with a video track.
        if (localParticipant == null || localParticipant.getAudioTrack() == null) {
            return;
        }
        // Local candidates are tagged with this device's connection id; the send-only connection
        // has no incoming tracks, so onAddTrack does nothing.
        final PeerConnection peerConnection = session.createPeerConnection(new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                sendIceCandidate(localParticipant.getConnectionId(), candidate);
            }

            @Override
            public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            }
        });
        localParticipant.setPeerConnection(peerConnection);
        // Audio and video share one stream id so the far end sees them as one stream.
        List<String> streamIds = Collections.singletonList("stream-" + localParticipant.getId());
        peerConnection.addTrack(localParticipant.getAudioTrack(), streamIds);
        final VideoTrack videoTrack = localParticipant.getVideoTrack();
        if (videoTrack != null) {
            peerConnection.addTrack(videoTrack, streamIds);
        }
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
        peerConnection.createOffer(new SdpObserverLogger("publish", uid) {
            @Override
            public void onCreateSuccess(SessionDescription offer) {
                super.onCreateSuccess(offer);
                // The local description is set without waiting for its result, and the offer goes
                // out at once.
                peerConnection.setLocalDescription(new SdpObserverLogger("publish-local", uid), offer);
                try {
                    JSONObject params = new JSONObject();
                    params.put("sdpOffer", offer.description);
                    params.put("doLoopback", false);
                    params.put("hasAudio", true);
                    // hasVideo and videoActive follow whether a video track exists; audioActive is
                    // the audio track's enabled state when the offer is made.
                    params.put("hasVideo", videoTrack != null);
                    params.put("audioActive", localParticipant.getAudioTrack().enabled());
                    params.put("videoActive", videoTrack != null);
                    params.put("typeOfVideo", "CAMERA");
                    params.put("frameRate", 30);
                    params.put("videoDimensions", "{\"width\":320,\"height\":240}");
                    send("publishVideo", params, result -> {
                        // The response carries the server's id for this stream and the SDP answer.
                        localParticipant.setStreamId(result.getString("id"));
                        localParticipant.setRefCount(1);
                        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, result.getString("sdpAnswer"));
                        peerConnection.setRemoteDescription(new SdpObserverLogger("publish-remote", uid) {
                            @Override
                            public void onSetSuccess() {
                                super.onSetSuccess();
                                // Tells the local participant the answer is in place, only after
                                // WebRTC reports success.
                                localParticipant.onRemoteDescriptionSet();
                            }
                        }, answer);
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "publishVideo", e);
                }
            }
        }, constraints);
    }

    public void unpublish() {
        // No handler, so the response is discarded; the publishing connection is left as it is.
        send("unpublishVideo", new JSONObject(), null);
    }

    public void leaveRoom() {
        if (connected) {
            send("leaveRoom", new JSONObject(), null);
        }
    }

    /**
     * Receives the stream of a member into the view kept for its user id.
     */
    public void subscribe(final String userId, final String connectionId, final String streamId) {
        // A null stream id returns before any connection is made.
        if (streamId == null) {
            return;
        }
        // Each call builds a new participant; addRemoteParticipant below releases any older one
        // under the same connection id.
        final RemoteParticipant participant = new RemoteParticipant(userId, connectionId, streamId);
        final PeerConnection peerConnection = session.createPeerConnection(new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                // Tagged with the member's connection id, the same key onEvent uses to hand
                // incoming candidates back to this participant.
                sendIceCandidate(connectionId, candidate);
            }

            @Override
            public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
                MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) {
                    showVideo(participant, (VideoTrack) track);
                }
            }
        });
        participant.setPeerConnection(peerConnection);
        // Registered before the offer, so iceCandidate events for it already find it; those
        // arriving before the answer wait in its queue.
        session.addRemoteParticipant(participant);
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        peerConnection.createOffer(new SdpObserverLogger("subscribe", uid) {
            @Override
            public void onCreateSuccess(SessionDescription offer) {
                super.onCreateSuccess(offer);
                peerConnection.setLocalDescription(new SdpObserverLogger("subscribe-local", uid), offer);
                try {
                    JSONObject params = new JSONObject();
                    params.put("sender", streamId);
                    params.put("sdpOffer", offer.description);
                    send("receiveVideoFrom", params, result -> {
                        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, result.getString("sdpAnswer"));
                        peerConnection.setRemoteDescription(new SdpObserverLogger("subscribe-remote", uid) {
                            @Override
                            public void onSetSuccess() {
                                super.onSetSuccess();
                                participant.onRemoteDescriptionSet();
                            }
                        }, answer);
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "receiveVideoFrom", e);
                }
            }
        }, constraints);
    }

    private void showVideo(RemoteParticipant participant, VideoTrack videoTrack) {
        participant.setVideoTrack(videoTrack);
        View view;
        try {
            // The user id must parse as a long, so 42 maps to key 42L; a non-numeric or null id is
            // logged. A missing view shows nothing.
            view = remoteViews.get(Long.parseLong(participant.getId()));
        } catch (NumberFormatException e) {
            Log.w(TAG, "member without a user id: " + participant.getId());
            return;
        }
        if (view instanceof SurfaceViewRenderer) {
            final SurfaceViewRenderer renderer = (SurfaceViewRenderer) view;
            participant.setRenderer(renderer);
            videoTrack.addSink(renderer);
            // Posted to the main thread, since this runs on a WebRTC callback thread and views
            // must be changed there.
            new Handler(context.getMainLooper()).post(() -> renderer.setVisibility(View.VISIBLE));
        }
    }

    private void sendIceCandidate(String endpointName, IceCandidate candidate) {
        try {
            JSONObject params = new JSONObject();
            // endpointName is the connection id the candidate belongs to: this device's own for
            // publishing, the member's for a subscription.
            params.put("endpointName", endpointName);
            params.put("candidate", candidate.sdp);
            params.put("sdpMid", candidate.sdpMid);
            params.put("sdpMLineIndex", candidate.sdpMLineIndex);
            send("onIceCandidate", params, null);
        } catch (JSONException e) {
            Log.e(TAG, "onIceCandidate", e);
        }
    }

    private void send(String method, JSONObject params, ResultHandler handler) {
        // Before execute there is no socket and the request is dropped without a log.
        if (webSocket == null) {
            return;
        }
        int id = requestId.incrementAndGet();
        try {
            JSONObject request = new JSONObject();
            request.put("jsonrpc", "2.0");
            request.put("method", method);
            request.put("params", params);
            request.put("id", id);
            // The handler is stored before sending, so a reply that comes back at once already
            // finds it.
            if (handler != null) {
                pending.put(id, handler);
            }
            // OkHttp returns false when it refuses the message, for example on a closing socket;
            // the handler is removed so it never waits.
            if (!webSocket.send(request.toString())) {
                pending.remove(id);
                Log.w(TAG, "socket closed, " + method + " not sent");
            }
        } catch (JSONException e) {
            Log.e(TAG, method, e);
        }
    }

    private void startPing() {
        // Stopping first keeps a reopened socket from leaving a second ping thread behind.
        stopPing();
        pinger = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate with no initial delay: pings at 0, 5000, 10000 ms and so on, sent from the
        // executor's thread.
        pinger.scheduleAtFixedRate(() -> {
            try {
                send("ping", new JSONObject().put("interval", PING_INTERVAL_MS), null);
            } catch (JSONException e) {
                Log.e(TAG, "ping", e);
            }
        }, 0, PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void stopPing() {
        if (pinger != null) {
            pinger.shutdownNow();
            pinger = null;
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        lastHeartbeat = System.currentTimeMillis();
        try {
            JSONObject message = new JSONObject(text);
            // A response has result or error and is matched by id; the handler is removed either
            // way, so an error response never runs it.
            if (message.has("result") || message.has("error")) {
                ResultHandler handler = pending.remove(message.optInt("id", -1));
                if (message.has("error")) {
                    Log.e(TAG, "server error: " + message.get("error"));
                } else if (handler != null) {
                    handler.onResult(message.getJSONObject("result"));
                }
            } else if (message.has("method")) {
                onEvent(message.getString("method"), message.optJSONObject("params"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad message: " + text, e);
        }
    }

    private void onEvent(String method, JSONObject params) throws JSONException {
        if (params == null) {
            return;
        }
        switch (method) {
            case "participantJoined":
                // Joining only records the user id; receiving waits for participantPublished.
                userIds.put(params.getString("id"), userIdOf(params.optString("metadata")));
                break;
            case "participantPublished": {
                String connectionId = params.getString("id");
                LocalParticipant localParticipant = session.getLocalParticipant();
                // The server also announces this device's own stream; it is skipped so the device
                // does not receive itself.
                if (localParticipant != null && connectionId.equals(localParticipant.getConnectionId())) {
                    break;
                }
                JSONArray streams = params.optJSONArray("streams");
                // The user id recorded at join wins; otherwise it is read from the event's own
                // metadata.
                String userId = userIds.containsKey(connectionId) ? userIds.get(connectionId) : userIdOf(params.optString("metadata"));
                if (streams != null && streams.length() > 0) {
                    subscribe(userId, connectionId, streams.getJSONObject(0).getString("id"));
                }
                break;
            }
            case "participantUnpublished":
                session.dropRemoteParticipant(params.optString("connectionId", params.optString("name")));
                break;
            case "participantLeft": {
                String connectionId = params.optString("connectionId", params.optString("name"));
                // Leaving also forgets the user id recorded at join.
                userIds.remove(connectionId);
                session.dropRemoteParticipant(connectionId);
                break;
            }
            case "iceCandidate": {
                IceCandidate candidate = new IceCandidate(params.getString("sdpMid"), params.getInt("sdpMLineIndex"),
                        params.getString("candidate"));
                String endpointName = params.getString("endpointName");
                LocalParticipant localParticipant = session.getLocalParticipant();
                // endpointName is matched against remote connection ids; a candidate that matches
                // none goes to the local participant when there is one.
                RemoteParticipant participant = session.getRemoteParticipant(endpointName);
                if (participant != null) {
                    participant.addIceCandidate(candidate);
                } else if (localParticipant != null) {
                    localParticipant.addIceCandidate(candidate);
                }
                break;
            }
            default:
                Log.d(TAG, "event " + method + ": " + params);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.w(TAG, "socket closed: " + code + " " + reason);
        // Only the current socket may reset the state; callbacks from an older socket are ignored.
        if (webSocket == this.webSocket) {
            disconnect();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG, "socket failure: " + t.getMessage());
        if (webSocket == this.webSocket) {
            disconnect();
        }
    }
}
