// Stand-in for the WebRTC engine (native, can't load in the JVM): the streams a received track belongs to.
package org.webrtc;

public class MediaStream {
}
