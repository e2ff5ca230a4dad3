// Stand-in for the WebRTC engine (native, can't load in the JVM): the receiver of a capturer's start/stop events.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
