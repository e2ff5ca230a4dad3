// Stand-in for the WebRTC engine (native, can't load in the JVM): a target for a video track's frames (no frames are ever produced).
package org.webrtc;

/**
 * Empty here; the real interface declares onFrame, which receives each frame.
 */
public interface VideoSink {
}
