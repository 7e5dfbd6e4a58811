/*
 * Builds a Retrofit instance for the main backend when the class loads, and creates one ApiService
 * proxy from it on first request. Its OkHttp client adds the token header, then runs the UTF-8
 * interceptor, then request logging, with 60-second connect, read and write timeouts. Responses go
 * through a lenient Gson, and calls return RxJava 2 types. Every static accessor returns the same
 * service object.
 */
package app.network;

import com.google.gson.GsonBuilder;
import com.galnonex.lib.utils.StringUtils;

import app.http.Utf8Interceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Built at class load, so Hosts.INSTANCE is initialized here, and its apiBaseUrl is read once
     * for the life of this client.
     */
    public static ApiClient INSTANCE = new ApiClient();

    public Retrofit retrofit;

    private ApiClient() {
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees a request that already carries the Authorization header.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(AuthHeaderInterceptor.INSTANCE)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new Utf8Interceptor())
                .addInterceptor(RequestLogInterceptor.INSTANCE)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Hosts.INSTANCE.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private ApiService service;

    /**
     * The backend's API. One proxy, created on first use and shared.
     */
    public static synchronized ApiService getInstance() {
        // The method is synchronized on the class, so two threads making the first call cannot
        // create two proxies.
        if (INSTANCE.service == null) {
            INSTANCE.service = INSTANCE.retrofit.create(ApiService.class);
        }
        return INSTANCE.service;
    }

    /**
     * The same shared ApiService as getInstance.
     */
    public static ApiService createApi() {
        return getInstance();
    }

    /**
     * The same shared ApiService as getInstance.
     */
    public static ApiService getService() {
        return getInstance();
    }

    /**
     * The same shared ApiService as getInstance (the repair endpoints are RepairApiClient's).
     */
    public static ApiService createRepairService() {
        return getInstance();
    }

    /**
     * Concatenates channel, phone and time with a fixed suffix, hashes the result with
     * StringUtils.md5 and upper-cases it. A null time is appended as "null".
     */
    public static String buildSignature(String phoneChannel, String phone, Long time) {
        return StringUtils.md5(phoneChannel + phone + time + "ACME").toUpperCase();
    }

}
