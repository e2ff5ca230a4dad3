// Stand-in for the WebRTC engine (native, can't load in the JVM): an EGL context holder with no native context behind it.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        // WebRTC's EglBase.create makes a real EGL context; here the returned context is only an
        // empty marker object.
        return () -> context;
    }

    Context getEglBaseContext();
}
