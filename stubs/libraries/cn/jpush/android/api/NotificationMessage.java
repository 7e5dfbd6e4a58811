// Stand-in for the JPush SDK (not served by the registry here): a notification pushed to the app.
// This stand-in receives none by itself; tests build one and hand it to the receiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent + "}";
    }
}
