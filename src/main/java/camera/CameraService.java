package camera;

import http.HttpClientHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * The camera HTTP client: sends a built command (see request.RequestBuilder2) and hands the
 * reply to an okhttp Callback, or to a status.StatusCallback, which parses the camera's
 * &lt;Status&gt;. One instance, reachable as client, api and instance.
 */
public class CameraService {
    public static final CameraService instance = new CameraService();
    public static final CameraService client = instance;
    public static final CameraService api = instance;
    public static final CameraService transport = instance;

    public Call send(Request request, Callback callback) {
        Call call = HttpClientHolder.client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public Call enqueue(Request request, Callback callback) {
        return send(request, callback);
    }

    public Call request(Request request, Callback callback) {
        return send(request, callback);
    }

    public Call request(String url, Callback callback) {
        return send(new Request.Builder().url(url).get().build(), callback);
    }

    /** The 3015 file list; the reply is XML for Utils.MediaXmlParser. */
    public Call getAlbumList(Request request, Callback callback) {
        return send(request, callback);
    }

    /** Static entry for callers that send without holding the instance. */
    public static class Sender {
        public static Call send(Request request, Callback callback) {
            return instance.send(request, callback);
        }
    }
}
