package app.network;

import com.galnonex.lib.bean.SocoRequestLogBean;
import com.galnonex.lib.utils.RequestLogCache;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Records every request of the client it is added to in RequestLogCache, for the request-log
 * dialog: url, headers, body, send and answer times, and the answer or the error. Only the latest
 * MAX_LOGS requests are kept. Added last, so it sees the headers the other interceptors add.
 */
public final class RequestLogInterceptor implements Interceptor {
    public static final RequestLogInterceptor INSTANCE = new RequestLogInterceptor();

    public static final int MAX_LOGS = 100;

    /**
     * Longer bodies, and bodies that are not text, are logged by their size only.
     */
    private static final long MAX_TEXT_BYTES = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SocoRequestLogBean log = new SocoRequestLogBean();
        log.setUrl(request.url().toString());
        log.setHeaders(request.headers().toString());
        log.setBody(requestText(request.body()));
        log.setSendTime(System.currentTimeMillis());
        Response response = null;
        try {
            response = chain.proceed(request);
            log.setResponseTime(System.currentTimeMillis());
            log.setResponse(responseText(response));
            return response;
        } catch (IOException e) {
            if (response != null) {
                response.close();
            }
            log.setResponseTime(System.currentTimeMillis());
            log.setError(e.toString());
            throw e;
        } finally {
            record(log);
        }
    }

    private static void record(SocoRequestLogBean log) {
        List<SocoRequestLogBean> logs = RequestLogCache.INSTANCE.requestLogs;
        synchronized (logs) {
            logs.add(log);
            while (logs.size() > MAX_LOGS) {
                logs.remove(0);
            }
        }
    }

    private static String requestText(RequestBody body) throws IOException {
        if (body == null) {
            return null;
        }
        long length = body.contentLength();
        // A one-shot body would be used up by reading it here.
        if (body instanceof MultipartBody || body.isOneShot() || !isText(body.contentType())
                || length > MAX_TEXT_BYTES) {
            return "(" + body.contentType() + ", " + length + " bytes)";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private static String responseText(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return response.code() + " " + response.message();
        }
        if (!isText(body.contentType()) || body.contentLength() > MAX_TEXT_BYTES) {
            return response.code() + " (" + body.contentType() + ", " + body.contentLength() + " bytes)";
        }
        return response.peekBody(MAX_TEXT_BYTES).string();
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
