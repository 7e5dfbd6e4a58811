package request;

import com.fentera.sdk.base.CameraType;

import config.AppConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One camera HTTP command: GET &lt;base&gt;?custom=1&amp;cmd=&lt;cmd&gt;[&amp;par=..][&amp;str=..].
 * The camera type found by CameraClient.detectCamera is kept here, and only here.
 */
public class RequestBuilder2 {
    /** The one holder of the connected camera's type (detectCamera starts with boShi). */
    public static CameraType cameraType = CameraType.boShi;

    public final String cmd;
    public final Map<String, String> params = new LinkedHashMap<>();

    public RequestBuilder2(String cmd) {
        this.cmd = cmd;
    }

    public static String getBaseUrl() {
        return AppConfig.getBaseUrl();
    }

    public String buildUrl() {
        HttpUrl.Builder url = HttpUrl.get(getBaseUrl()).newBuilder()
                .addQueryParameter("custom", "1")
                .addQueryParameter("cmd", cmd);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return url.build().toString();
    }

    public Request build() {
        return new Request.Builder().url(buildUrl()).get().tag(String.class, cmd).build();
    }
}
