// Stand-in for JPush Android SDK (not served on Maven Central): a custom (pass-through) message as handed to JPushMessageService.onMessage.
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String title;
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "'}";
    }
}
