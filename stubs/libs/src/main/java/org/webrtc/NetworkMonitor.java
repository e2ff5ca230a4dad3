// Stand-in for the WebRTC engine (native, can't load in the JVM): the process-wide network monitor (nothing to monitor without the engine).
package org.webrtc;

public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void stopMonitoring() {
        // No native monitor was started.
    }
}
