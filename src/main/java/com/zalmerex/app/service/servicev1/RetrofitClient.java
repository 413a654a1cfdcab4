/*
 * Lazily creates and caches up to three Retrofit instances, one per getter, each with its own
 * OkHttp client, timeouts and Gson converter. Each getter is synchronized on the class, so
 * concurrent first calls still build only one instance per field. The base URL and
 * ApiHelper.SHOW_LOG are read only when an instance is first built. Later calls return the cached
 * instance even if a different URL is passed. getClient uses five-minute timeouts, and the other
 * two getters use one-minute timeouts.
 */
package com.zalmerex.app.service.servicev1;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Each field stays null until its getter first runs and is never reset afterwards.
     */
    private static Retrofit mInstanceV1, mInstanceV2, mInstanceV3;

    public static synchronized Retrofit getClient(String baseUrl) {

        if (mInstanceV1 == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Without BODY, the interceptor keeps OkHttp's default level, which logs nothing.
            if (ApiHelper.SHOW_LOG) {
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }



            /**
             * for exceed loading in server: limit to 5 minutes
             */
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(5, TimeUnit.MINUTES);
            httpClient.connectTimeout(5, TimeUnit.MINUTES);
            // Added as an application interceptor, so at BODY level it prints the headers and
            // bodies of every request and response made through this client.
            httpClient.addInterceptor(interceptor);

            // no response cache
            httpClient.cache(null);


            mInstanceV1 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return mInstanceV1;
    }

    /**
     * Same construction as getClient but with one-minute read and connect timeouts, and
     * ApiHelper.getServiceV1 goes through this client.
     */
    public static synchronized Retrofit getClientV2(String baseUrl) {

        if (mInstanceV2 == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            if (ApiHelper.SHOW_LOG) {
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }

            /**
             * for exceed loading in server: limit to 1 minute
             */
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(1, TimeUnit.MINUTES);
            httpClient.connectTimeout(1, TimeUnit.MINUTES);
            httpClient.addInterceptor(interceptor);

            // no response cache
            httpClient.cache(null);


            mInstanceV2 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return mInstanceV2;
    }
    public static synchronized Retrofit getClientWing(String baseUrl) {

        if (mInstanceV3 == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            if (ApiHelper.SHOW_LOG) {
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }

            /**
             * for exceed loading in server: limit to 1 minute
             */
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(1, TimeUnit.MINUTES);
            httpClient.connectTimeout(1, TimeUnit.MINUTES);
            httpClient.addInterceptor(interceptor);

            // no response cache
            httpClient.cache(null);


            mInstanceV3 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return mInstanceV3;
    }

}
