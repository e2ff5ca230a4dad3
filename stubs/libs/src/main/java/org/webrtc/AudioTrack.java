// Stand-in for the WebRTC engine (native, can't load in the JVM): an audio track that keeps its enabled flag.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
}
