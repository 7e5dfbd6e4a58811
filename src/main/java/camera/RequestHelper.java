package camera;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps the calls of running transfers by their URL, so a transfer can be cancelled
 * (request.DownloadCallback registers itself here).
 */
public class RequestHelper {
    public static final RequestHelper instance = new RequestHelper();

    private final Map<String, Call> running = Collections.synchronizedMap(new HashMap<String, Call>());

    public void register(String url, Call call) {
        running.put(url, call);
    }

    public void unregister(String url) {
        running.remove(url);
    }

    /** Cancels the transfer of this URL; true if one was running. */
    public boolean cancel(String url) {
        Call call = running.remove(url);
        if (call == null) {
            return false;
        }
        call.cancel();
        return true;
    }
}
