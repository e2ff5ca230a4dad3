// Stand-in for JPush Android SDK (not served on Maven Central): a notification as handed to JPushMessageService callbacks.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    /**
     * Only four fields here; the SDK's class also carries msgId.
     */
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public String notificationLargeIcon;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
