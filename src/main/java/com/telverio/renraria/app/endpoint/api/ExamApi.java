package com.telverio.renraria.app.endpoint.api;

import com.telverio.renraria.rest.pojo.RequestBase;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The app server's calls on exams and their attempts.
 */
public interface ExamApi {
    @POST("samweb/rest/exam/quizfinish")
    Call<RequestBase> quizfinish(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);
}
