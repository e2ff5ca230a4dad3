// Stand-in for the WebRTC engine (native, can't load in the JVM): an SDP offer/answer as handed to SdpObserver.
package org.webrtc;

public class SessionDescription {
}
