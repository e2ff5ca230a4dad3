// Stand-in for the WebRTC engine (native, can't load in the JVM): a microphone source (no audio is captured).
package org.webrtc;

public class AudioSource {
    public void dispose() {
    }
}
