package com.telverio.renraria.app.endpoint.api;

import com.telverio.renraria.rest.pojo.RequestBase;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app server's calls on exams and their attempts.
 */
public interface ExamApi {
    @POST("samweb/rest/exam/info")
    Call<RequestBase> getExamInfo(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/exam/start")
    Call<RequestBase> startExam(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @Multipart
    @POST("samweb/rest/exam/answers")
    Call<RequestBase> uploadAnswers(@Header("Authorization") String auth, @Header("loginId") String loginId,
                                    @Part("quizTakenId") RequestBody quizTakenId, @Part("replace") RequestBody replace,
                                    @Part List<MultipartBody.Part> answerFiles);

    @POST("samweb/rest/exam/quizfinish")
    Call<RequestBase> quizfinish(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);
}
