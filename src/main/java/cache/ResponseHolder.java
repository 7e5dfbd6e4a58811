package cache;

/** The last raw reply of the camera's device-info command (3039), kept for the about screen. */
public class ResponseHolder {
    public volatile String response;

    public static class Holder {
        public static final ResponseHolder INSTANCE = new ResponseHolder();
    }
}
