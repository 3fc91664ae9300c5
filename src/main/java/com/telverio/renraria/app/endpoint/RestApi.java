package com.telverio.renraria.app.endpoint;

import android.os.Handler;
import android.os.Looper;

import com.telverio.renraria.app.endpoint.api.ExamApi;
import com.telverio.renraria.app.endpoint.api.InstituteApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app server's APIs, built by AppConfig.load for the configured server. Replies are handed
 * to the main thread.
 */
public class RestApi {
    public static InstituteApi instituteApi;
    public static ExamApi examApi;

    public static void init(String baseUrl) {
        Retrofit retrofit = build(baseUrl);
        instituteApi = retrofit.create(InstituteApi.class);
        examApi = retrofit.create(ExamApi.class);
    }

    static Retrofit build(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
