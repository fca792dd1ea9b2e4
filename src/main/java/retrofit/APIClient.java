/*
 * Builds Retrofit instances against two base URLs from MyConfig, all with the same HTTP setup:
 * 70-second read and connect timeouts, request-line logging, HTTP/1.1 only and Gson JSON
 * conversion. Every getter makes a new OkHttpClient and Retrofit on each call and stores the
 * result in one shared static field. Callers should keep the returned instance rather than rely on
 * that field.
 */
package retrofit;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import utils.Data;
import utils.MyConfig;

public class APIClient {
    /**
     * Overwritten by every getter, so it holds whichever client was built last.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        String bearer_token;
        if (new Data().getToken() != null)
            bearer_token = "bearer " + new Data().getToken().getAccess_token();
        // Request bodies carry passwords and tokens, so only the request line is logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Restricting the protocol list to HTTP/1.1 stops OkHttp from negotiating HTTP/2 with the
        // server.
        OkHttpClient Client = new OkHttpClient.Builder()
                .readTimeout(70, TimeUnit.SECONDS)
                .connectTimeout(70, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash, so the configured value
        // must end with one.
        retrofit = new Retrofit.Builder()
                .baseUrl(MyConfig.getUrlServer())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Client)
                .build();
        return retrofit;
    }

    /**
     * Same settings as getClient, but aimed at the token server URL; getUserTokenClient below
     * builds an identical instance.
     */
    public static Retrofit getDeviceTokenClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(70, TimeUnit.SECONDS)
                .connectTimeout(70, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(MyConfig.getTokenServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    public static Retrofit getUserTokenClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(70, TimeUnit.SECONDS)
                .connectTimeout(70, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(MyConfig.getTokenServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

}
