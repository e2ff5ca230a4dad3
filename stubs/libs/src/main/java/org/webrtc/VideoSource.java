// Stand-in for the WebRTC engine (native, can't load in the JVM): a video source that takes a capturer's events (no frames).
package org.webrtc;

public class VideoSource {
    private boolean capturing;

    /**
     * Only records whether capture runs; the real observer also passes frames to the source.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
        capturing = false;
    }
}
