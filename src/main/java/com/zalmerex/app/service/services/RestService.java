/*
 * Retrofit endpoints: two GETs whose raw bodies the caller parses, and a logout POST that sends
 * the id as a query parameter.
 */
package com.zalmerex.app.service.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestService {

    @GET("api/home")
    Call<ResponseBody> getHome();

    @GET("api/pages")
    Call<ResponseBody> getPage();

    @POST("postcode-out")
    Call<Object> doLogout(@Query("id") int id);
}
