/*
 * Keeps the receiving side of one member's stream: the peer connection it arrives on, the video
 * track WebRTC delivers and the renderer that shows it. ICE candidates from signalling are queued
 * until the SDP answer is applied, then flushed in arrival order. The three synchronized methods
 * share that queue and flag under one lock, so queueing, flushing and teardown never interleave.
 */
package rtc;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Another member of the OpenVidu session whose stream this device receives. Its id is the user id
 * the member joined with; the connection id and stream id are the server's.
 */
public class RemoteParticipant {

    private final String id;
    private final String connectionId;
    private final String streamId;
    private PeerConnection peerConnection;
    private VideoTrack videoTrack;
    private SurfaceViewRenderer renderer;
    private boolean remoteDescriptionSet;
    /**
     * Guarded by this object's lock; emptied by the flush and by cleanup.
     */
    private final List<IceCandidate> pendingCandidates = new ArrayList<>();

    public RemoteParticipant(String id, String connectionId, String streamId) {
        this.id = id;
        this.connectionId = connectionId;
        this.streamId = streamId;
    }

    public String getId() {
        return id;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public SurfaceViewRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(SurfaceViewRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Candidates that arrive before the answer is set wait for it.
     */
    public synchronized void addIceCandidate(IceCandidate candidate) {
        // Both checks are needed: with no connection there is nowhere to add the candidate, and
        // WebRTC rejects a candidate before the remote description exists.
        if (peerConnection != null && remoteDescriptionSet) {
            peerConnection.addIceCandidate(candidate);
        } else {
            pendingCandidates.add(candidate);
        }
    }

    public synchronized void onRemoteDescriptionSet() {
        remoteDescriptionSet = true;
        // The flag is set and the queue flushed under the same lock as addIceCandidate, so no
        // candidate can be queued after the flush and left behind.
        for (IceCandidate candidate : pendingCandidates) {
            peerConnection.addIceCandidate(candidate);
        }
        pendingCandidates.clear();
    }

    public synchronized void cleanup() {
        // The sink is removed while both references are still held, so the renderer stops getting
        // frames; the renderer field itself stays set.
        if (videoTrack != null && renderer != null) {
            videoTrack.removeSink(renderer);
        }
        videoTrack = null;
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection.dispose();
            peerConnection = null;
        }
        remoteDescriptionSet = false;
        pendingCandidates.clear();
    }
}
