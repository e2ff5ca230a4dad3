/*
 * Owns the WebRTC factory and the participants of one session. The constructor initializes WebRTC
 * and builds the factory, and createPeerConnection makes every connection from it with the relay
 * servers the adaptor singleton reports. WebSocketClient fills the participants: subscribe adds
 * them, server events drop them, and removeRemoteParticipant drops and re-subscribes. close tears
 * everything down and disposes the factory, so a closed session cannot be used again.
 */
package rtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

import websocket.WebSocketClient;

/**
 * One OpenVidu session (a study room's media): the token the server gave, this device's
 * participant, the members it receives (by connection id) and the signalling socket.
 */
public class RtcSession {

    private static final String TAG = "WS-RtcSession";

    private final String id;
    private final String token;
    private final Long uid;
    private final PeerConnectionFactory peerConnectionFactory;
    private LocalParticipant localParticipant;
    /**
     * Keyed by the server's connection id; concurrent so socket callbacks and other callers can
     * add, read and remove at the same time.
     */
    private final Map<String, RemoteParticipant> remoteParticipants = new ConcurrentHashMap<>();
    private WebSocketClient webSocket;

    public RtcSession(String id, String token, Context context, Long uid) {
        this.id = id;
        this.token = token;
        this.uid = uid;
        // The application context is passed so WebRTC does not hold on to an Activity.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context.getApplicationContext())
                .createInitializationOptions());
        peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }

    /**
     * A peer connection through the room server's STUN/TURN relay.
     */
    public PeerConnection createPeerConnection(PeerConnection.Observer observer) {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        RtcEngineOpenViduAdaptorImpl adaptor = RtcEngineOpenViduAdaptorImpl.getInstance();
        // Without an adaptor instance the list stays empty and ICE gathers only local host
        // candidates.
        if (adaptor != null) {
            iceServers.add(PeerConnection.IceServer.builder(adaptor.getStunURL()).createIceServer());
            iceServers.add(PeerConnection.IceServer.builder(adaptor.getTurnURL())
                    .setUsername(adaptor.getTurnUserName())
                    .setPassword(adaptor.getTurnPassword())
                    .createIceServer());
        }
        // The connection is not kept here; the caller hands it to a participant, whose cleanup
        // closes and disposes it.
        return peerConnectionFactory.createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), observer);
    }

    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public void setLocalParticipant(LocalParticipant localParticipant) {
        this.localParticipant = localParticipant;
    }

    public void setWebSocket(WebSocketClient webSocket) {
        this.webSocket = webSocket;
    }

    public Collection<RemoteParticipant> getRemoteParticipants() {
        // A copy, so callers can loop over it while entries are removed, as
        // removeRemoteParticipant and close do.
        return new ArrayList<>(remoteParticipants.values());
    }

    public RemoteParticipant getRemoteParticipant(String connectionId) {
        return remoteParticipants.get(connectionId);
    }

    public void addRemoteParticipant(RemoteParticipant participant) {
        // A second subscribe for the same connection id replaces the entry and releases the older
        // participant's connection; re-adding the same object leaves it untouched.
        RemoteParticipant old = remoteParticipants.put(participant.getConnectionId(), participant);
        if (old != null && old != participant) {
            old.cleanup();
        }
    }

    /**
     * Drops the member with this user id (a stream that brought no video) and, while it still
     * publishes, receives its stream again on a new connection.
     */
    public void removeRemoteParticipant(String id) {
        // Every member whose id matches is handled, not only the first; TextUtils.equals also
        // treats two null ids as equal.
        for (RemoteParticipant participant : getRemoteParticipants()) {
            if (TextUtils.equals(participant.getId(), id)) {
                dropRemoteParticipant(participant.getConnectionId());
                // The dropped object's ids feed the new subscribe, which builds a fresh
                // participant and peer connection; with the socket down the member is only
                // dropped.
                if (webSocket != null && webSocket.isConnected()) {
                    webSocket.subscribe(participant.getId(), participant.getConnectionId(), participant.getStreamId());
                }
            }
        }
    }

    /**
     * The member left or stopped publishing.
     */
    public void dropRemoteParticipant(String connectionId) {
        // Removed first, so a lookup by connection id during cleanup no longer finds a participant
        // whose connection is closing.
        RemoteParticipant participant = remoteParticipants.remove(connectionId);
        if (participant != null) {
            participant.cleanup();
        }
    }

    /**
     * Publishes this device's stream once the socket has joined; before that the join publishes it.
     */
    public void publish() {
        // Nothing goes out until setLocalParticipant has been called.
        if (webSocket != null && webSocket.isJoined() && localParticipant != null) {
            webSocket.publish();
        }
    }

    public void unpublish() {
        if (webSocket != null) {
            webSocket.unpublish();
        }
    }

    public void pause() {
        if (localParticipant != null) {
            localParticipant.pauseCapture();
        }
    }

    public void resume() {
        if (localParticipant != null) {
            localParticipant.resumeCapture();
        }
    }

    public void close() {
        Log.i(TAG, "close session " + id + " of user " + uid);
        // The socket goes first, so no further event can create or reach a participant during
        // teardown.
        if (webSocket != null) {
            webSocket.leaveRoom();
            webSocket.disconnect();
            webSocket = null;
        }
        if (localParticipant != null) {
            localParticipant.cleanup();
        }
        for (RemoteParticipant participant : getRemoteParticipants()) {
            participant.cleanup();
        }
        remoteParticipants.clear();
        // Disposed last, after the cleanups above have disposed every connection made from it.
        peerConnectionFactory.dispose();
    }
}
