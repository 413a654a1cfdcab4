/*
 * Each call builds a new Retrofit and RestService with Gson conversion.
 */
package com.zalmerex.app.service;

import com.zalmerex.app.service.services.RestService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {

    /**
     * Mutable and read on each getRestService call, so a change applies only to services built
     * afterwards.
     */
    public static String BASE_URL = "https://app.sample-media.example/";

    public static RestService getRestService() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestService.class);
    }
}
