/*
 * Builds a Retrofit instance for the repair backend when the class loads, using
 * Hosts.INSTANCE.repairBaseUrl. Both static accessors return one RepairService proxy, created from
 * that instance on first use. The OkHttp chain runs CompanyHeaderInterceptor, then the UTF-8
 * interceptor, then request logging. No timeouts are set, so OkHttp's defaults apply instead of
 * ApiClient's 60 seconds.
 */
package app.network;

import com.google.gson.GsonBuilder;

import app.http.Utf8Interceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepairApiClient {

    public Retrofit retrofit;

    public static RepairApiClient INSTANCE = new RepairApiClient();

    private RepairApiClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(CompanyHeaderInterceptor.INSTANCE)
                .addInterceptor(new Utf8Interceptor())
                .addInterceptor(RequestLogInterceptor.INSTANCE)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Hosts.INSTANCE.repairBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Null until createRepairService first runs; after that it is never replaced.
     */
    private RepairService service;

    /**
     * The repair API. One proxy over the shared Retrofit instance, created on first use.
     */
    public static synchronized RepairService createRepairService() {
        // Synchronizing on the class keeps concurrent first calls from creating two proxies.
        if (INSTANCE.service == null) {
            INSTANCE.service = INSTANCE.retrofit.create(RepairService.class);
        }
        return INSTANCE.service;
    }

    /**
     * The same shared RepairService as createRepairService.
     */
    public static RepairService getService() {
        return createRepairService();
    }

}
