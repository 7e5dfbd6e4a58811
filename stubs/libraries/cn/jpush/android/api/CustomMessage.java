// Stand-in for the JPush SDK (not served by the registry here): a custom (in-app) message pushed to
// the app. This stand-in receives none by itself; tests build one and hand it to the receiver.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String contentType;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", contentType=" + contentType + "}";
    }
}
