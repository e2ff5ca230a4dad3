/*
 * Owns this device's WebRTC publishing state: audio and video sources and tracks, the camera
 * capturer, and the PeerConnection that publishes them. The constructor registers the object with
 * the RtcSession, whose PeerConnectionFactory start uses to build the tracks. Typical flow: start,
 * then setPeerConnection, with ICE candidates queued until onRemoteDescriptionSet. stop pauses
 * publishing but keeps the tracks for another start, while cleanup disposes everything. Most
 * methods synchronize on the instance so session callbacks and UI calls don't interleave.
 */
package rtc;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBaseHolder;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * This device in the OpenVidu session: microphone always, camera unless it only listens (audience).
 * The ref count is the number of live publications of its stream (0 or 1).
 */
public class LocalParticipant implements LocalMedia {

    private static final String TAG = "WS-LocalParticipant";
    /**
     * Capture format that resumeCapture hands to startCapture: 320×240 at 30 fps.
     */
    private static final int VIDEO_WIDTH = 320;
    private static final int VIDEO_HEIGHT = 240;
    private static final int VIDEO_FPS = 30;

    private final String id;
    private final RtcSession session;
    private final Context context;
    private SurfaceViewRenderer renderer;
    private boolean audience;
    private String streamId;
    private String connectionId;
    /**
     * stop calls session.unpublish only while this is above zero, then resets it.
     */
    private int refCount;

    private AudioSource audioSource;
    private AudioTrack audioTrack;
    private CameraVideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private VideoTrack videoTrack;
    /**
     * True between startCapture and stopCapture, so pauseCapture and resumeCapture each act only
     * once per transition.
     */
    private boolean capturing;

    private PeerConnection peerConnection;
    /**
     * While this is false, addIceCandidate parks candidates in pendingCandidates instead of
     * applying them.
     */
    private boolean remoteDescriptionSet;
    private final List<IceCandidate> pendingCandidates = new ArrayList<>();

    public LocalParticipant(String id, RtcSession session, Context context, SurfaceViewRenderer renderer) {
        this.id = id;
        this.session = session;
        this.context = context;
        this.renderer = renderer;
        // The session receives this reference before construction finishes.
        session.setLocalParticipant(this);
    }

    public String getId() {
        return id;
    }

    public void setAudience(boolean audience) {
        this.audience = audience;
    }

    public boolean isAudience() {
        return audience;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public int getRefCount() {
        return refCount;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    @Override
    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    /**
     * Makes the tracks: the microphone always, the camera (shown on the renderer) unless audience.
     */
    public synchronized void start() {
        // Audio is created once and kept across stop; only cleanup disposes it.
        if (audioTrack == null) {
            audioSource = session.getPeerConnectionFactory().createAudioSource(new MediaConstraints());
            audioTrack = session.getPeerConnectionFactory().createAudioTrack("audio-" + id, audioSource);
        }
        // An audience member stops here with audio only and never opens the camera.
        if (audience) {
            return;
        }
        if (videoTrack == null) {
            videoCapturer = createCapturer();
            // With no camera the method returns without video; because videoTrack stays null, a
            // later start tries again.
            if (videoCapturer == null) {
                Log.w(TAG, "no camera found");
                return;
            }
            // Frames go through a texture helper on its own thread that shares the process-wide
            // EGL context, so renderers using the same EglBase can draw them.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EglBaseHolder.getEglBase().getEglBaseContext());
            videoSource = session.getPeerConnectionFactory().createVideoSource(false);
            // The capturer must be initialized with the source's observer before startCapture, or
            // its frames reach no source.
            videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
            videoTrack = session.getPeerConnectionFactory().createVideoTrack("video-" + id, videoSource);
        }
        // Restarts capture on every start, including after stop paused it; resumeCapture does
        // nothing if capture is already running.
        resumeCapture();
        // A renderer given through setRenderer is attached here on the next start, not when it is
        // set.
        if (renderer != null) {
            videoTrack.addSink(renderer);
        }
    }

    private CameraVideoCapturer createCapturer() {
        Camera2Enumerator enumerator = new Camera2Enumerator(context);
        String[] names = enumerator.getDeviceNames();
        // Prefers the first front-facing camera, then the first listed one; returns null when the
        // device lists none. The null events handler means capturer events go unobserved.
        for (String name : names) {
            if (enumerator.isFrontFacing(name)) {
                return enumerator.createCapturer(name, null);
            }
        }
        return names.length > 0 ? enumerator.createCapturer(names[0], null) : null;
    }

    /**
     * Stops publishing and the camera (leaving the mic seat); the microphone track stays.
     */
    public synchronized void stop() {
        // Unpublishes only when a publication is counted, so a second stop does not unpublish
        // again.
        if (refCount > 0) {
            session.unpublish();
            refCount = 0;
        }
        // The connection is closed before capture pauses. Tracks, capturer and sources survive so
        // a later start can reuse them.
        closePeerConnection();
        pauseCapture();
        if (videoTrack != null && renderer != null) {
            videoTrack.removeSink(renderer);
        }
    }

    public synchronized void setRenderer(SurfaceViewRenderer renderer) {
        // Detaches the old renderer only; the new one is attached by the next start.
        if (videoTrack != null && this.renderer != null) {
            videoTrack.removeSink(this.renderer);
        }
        this.renderer = renderer;
    }

    public void switchCamera() {
        if (videoCapturer != null) {
            // The null handler means the result of the switch is not reported.
            videoCapturer.switchCamera(null);
        }
    }

    public synchronized void pauseCapture() {
        if (videoCapturer != null && capturing) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // Restores the interrupt flag cleared by the caught exception; capturing is still
                // set to false below.
                Thread.currentThread().interrupt();
            }
            capturing = false;
        }
    }

    public synchronized void resumeCapture() {
        if (videoCapturer != null && !capturing) {
            videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
            capturing = true;
        }
    }

    public synchronized void setPeerConnection(PeerConnection peerConnection) {
        // Any previous connection is closed and disposed first, which also resets the
        // remote-description flag and drops queued candidates.
        closePeerConnection();
        this.peerConnection = peerConnection;
    }

    /**
     * Candidates that arrive before the server's answer is set wait for it.
     */
    public synchronized void addIceCandidate(IceCandidate candidate) {
        if (peerConnection != null && remoteDescriptionSet) {
            peerConnection.addIceCandidate(candidate);
        } else {
            pendingCandidates.add(candidate);
        }
    }

    public synchronized void onRemoteDescriptionSet() {
        remoteDescriptionSet = true;
        // Flushes queued candidates in arrival order. This expects setPeerConnection to have run:
        // with queued candidates and no connection it throws NullPointerException.
        for (IceCandidate candidate : pendingCandidates) {
            peerConnection.addIceCandidate(candidate);
        }
        pendingCandidates.clear();
    }

    private void closePeerConnection() {
        if (peerConnection != null) {
            // close ends the session and dispose frees its native resources; clearing the field
            // keeps a second call from disposing it again.
            peerConnection.close();
            peerConnection.dispose();
            peerConnection = null;
        }
        remoteDescriptionSet = false;
        pendingCandidates.clear();
    }

    /**
     * Releases the connection, camera and tracks (network change, leaving the room).
     */
    public synchronized void cleanup() {
        // Zeroes the count without calling unpublish, unlike stop.
        refCount = 0;
        closePeerConnection();
        pauseCapture();
        // Each resource is disposed in turn: the sink is removed before the track goes, the video
        // track before its source, and the capturer before the texture helper it was initialized
        // with. Every field is nulled so a later start rebuilds the tracks and a repeated cleanup
        // does nothing.
        if (videoTrack != null) {
            if (renderer != null) {
                videoTrack.removeSink(renderer);
            }
            videoTrack.dispose();
            videoTrack = null;
        }
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (audioTrack != null) {
            audioTrack.dispose();
            audioTrack = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
    }
}
