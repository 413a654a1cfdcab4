/*
 * Creates any Retrofit service interface on the client returned by APIClient.
 */
package com.zalmerex.app.service.services;

import com.zalmerex.app.service.APIClient;

public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        return APIClient.getClient().create(serviceClass);
    }
}
