// Stand-in for the WebRTC engine (native, can't load in the JVM): a track that keeps its enabled flag.
package org.webrtc;

public class MediaStreamTrack {
    private boolean enabled = true;

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }

    /**
     * Here dispose only clears the enabled flag, whereas WebRTC's dispose releases the native
     * track.
     */
    public void dispose() {
        enabled = false;
    }
}
