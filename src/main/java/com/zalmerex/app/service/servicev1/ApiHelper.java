/*
 * Builds API implementations from the shared Retrofit clients, pairing each base URL with one
 * client.
 */
package com.zalmerex.app.service.servicev1;

public class ApiHelper {

    public static String BASE_URL_V1 = "https://app.sample-media.example/api/";
    public static String BASE_URL_V2 = "https://app.sample-media.example/api/v2.0/";

    public static boolean SHOW_LOG = true;

    public static API getServiceV2() {
        return RetrofitClient.getClient(BASE_URL_V2).create(API.class);
    }

    public static API getServiceV1() {
        // Goes through getClientV2, the one-minute client.
        return RetrofitClient.getClientV2(BASE_URL_V1).create(API.class);
    }
}
