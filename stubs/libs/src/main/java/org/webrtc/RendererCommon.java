// Stand-in for the WebRTC engine (native, can't load in the JVM): the renderer event callback type.
package org.webrtc;

public class RendererCommon {
    /**
     * Empty here; the real interface declares first-frame and resolution-change callbacks.
     */
    public interface RendererEvents {
    }
}
