// Stand-in for the WebRTC engine (native, can't load in the JVM): the callback for offer/answer creation and setting.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
