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
        // No timeouts are set here, so OkHttp defaults apply, unlike ApiClient's 60-second values.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(CompanyHeaderInterceptor.INSTANCE)
                .addInterceptor(new Utf8Interceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Hosts.INSTANCE.repairBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Each call creates a new RepairService proxy over the shared Retrofit instance.
     */
    public static RepairService createRepairService() {
        return INSTANCE.retrofit.create(RepairService.class);
    }

}
