/*
 * Adds an Authorization header holding the stored token when AppUtils.getToken returns a non-empty
 * value; otherwise the request passes on unchanged.
 */
package app.network;

import android.text.TextUtils;

import com.galnonex.galnonex33.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    public static final AuthHeaderInterceptor INSTANCE = new AuthHeaderInterceptor();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Reads the client instance; the value itself is not used
        ApiClient apiClient = ApiClient.INSTANCE;
        if (!TextUtils.isEmpty(AppUtils.getToken())) {
            Request.Builder builder = chain.request().newBuilder();
            String token = AppUtils.getToken();
            // The token is sent as it is, with no scheme prefix. addHeader appends rather than
            // replaces, so a request that already has Authorization ends up with both values.
            Request request = builder.addHeader("Authorization", token).build();
            return chain.proceed(request);
        } else {
            return chain.proceed(chain.request());
        }
    }
}
