/*
 * Adds a fixed companyName header to every request. When AppUtils.getToken returns a non-empty
 * value, it also adds an Authorization header holding the raw token. RepairApiClient places it
 * first in its chain.
 */
package app.network;

import android.text.TextUtils;

import com.galnonex.galnonex33.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CompanyHeaderInterceptor implements Interceptor {
    public static final CompanyHeaderInterceptor INSTANCE = new CompanyHeaderInterceptor();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Reads the client instance; the value itself is not used
        RepairApiClient repairApiClient = RepairApiClient.INSTANCE;
        if (!TextUtils.isEmpty(AppUtils.getToken())) {
            Request request = chain.request().newBuilder()
                    .addHeader("companyName", "acme")
                    .addHeader("Authorization", AppUtils.getToken()).build();
            return chain.proceed(request);
        } else {
            // With no token, only companyName is added, so calls made without a token still
            // identify the company to the repair backend.
            Request request = chain.request().newBuilder().addHeader("companyName", "acme").build();
            return chain.proceed(request);
        }

    }


}
