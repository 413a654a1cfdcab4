/*
 * Returns the Retrofit that RetrofitClient.getClientV2 provides for the v1 base URL of the
 * servicev1 ApiHelper.
 */
package com.zalmerex.app.service;

import com.zalmerex.app.service.servicev1.RetrofitClient;

import retrofit2.Retrofit;

public class APIClient {

    public static Retrofit getClient() {
        return RetrofitClient.getClientV2(com.zalmerex.app.service.servicev1.ApiHelper.BASE_URL_V1);
    }
}
