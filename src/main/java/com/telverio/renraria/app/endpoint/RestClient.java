package com.telverio.renraria.app.endpoint;

import com.telverio.renraria.app.util.AppConfig;

import retrofit2.Retrofit;

/**
 * Retrofit for Vimeo's API.
 */
public class RestClient {
    public static Retrofit getClient() {
        return RestApi.build(AppConfig.vimeoUrl);
    }
}
