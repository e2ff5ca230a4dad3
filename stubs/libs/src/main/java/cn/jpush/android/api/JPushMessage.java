// Stand-in for JPush Android SDK (not served on Maven Central): the result of a tag/alias/mobile-number operation (the app only passes it on).
package cn.jpush.android.api;

public class JPushMessage {
    /**
     * Only the error code is kept; the SDK's message also carries the alias, tags and sequence.
     */
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + "}";
    }
}
