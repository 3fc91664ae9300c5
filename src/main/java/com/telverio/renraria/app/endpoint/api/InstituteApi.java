/*
 * Retrofit calls to the app server, each sending a RequestBase as JSON and, except the upload,
 * getting one back. The paths have no leading slash, so Retrofit resolves them against the base
 * URL that AppConfig passes to RestApi.init with a trailing "/". downloadFile alone returns the
 * raw response body, because the reply is the file's bytes rather than JSON.
 */
package com.telverio.renraria.app.endpoint.api;

import com.telverio.renraria.rest.pojo.RequestBase;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The app server's calls on users, institutes and their files. Each takes the Authorization
 * header from Constant.getAuth and the caller's login id.
 */
public interface InstituteApi {
    /**
     * Unlike every other call here, this one sends no Authorization header, only the loginId
     * header.
     */
    @POST("samweb/rest/user/signin")
    Call<RequestBase> signIn(@Header("loginId") String loginId, @Body RequestBase requestBase);

    /**
     * Constant.fetchFiles sends the basic request, with inst._id swapped for a shared institute's
     * id where one is asked for. The reply is cached in Constant.instituteFiles, and the tabs draw
     * its fileDetailViewList from there.
     */
    @POST("samweb/rest/institute/files")
    Call<RequestBase> getInstituteWiseFiles(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/institute/subjects")
    Call<RequestBase> getCourseBranchList(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/file/link")
    Call<RequestBase> uploadLink(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    /**
     * A multipart form: each RequestBody goes as a part under its annotated name, fileData carries
     * its own part header and file name, and each map entry goes as a further part named by its
     * key.
     */
    @Multipart
    @POST("samweb/rest/file/upload")
    Call<RequestBase> studyFileUpload(@Header("Authorization") String auth, @Header("loginId") String loginId,
                                      @Part MultipartBody.Part fileData, @Part("ownerId") RequestBody ownerId,
                                      @Part("instId") RequestBody instId, @Part("ownerRoleId") RequestBody ownerRoleId,
                                      @Part("fileName") RequestBody fileName, @Part("fileContentType") RequestBody fileContentType,
                                      @Part("contentMetaInfoListLength") RequestBody contentMetaInfoListLength,
                                      @Part("absPath") RequestBody absPath, @Part("showAbsPath") RequestBody showAbsPath,
                                      @Part("coverPhoto") RequestBody coverPhoto, @Part("duplicateFileUpload") RequestBody duplicateFileUpload,
                                      @PartMap Map<String, RequestBody> contentMetaInfoList);

    /**
     * Constant.download writes the body's bytes to the target file and keeps the X-Pdf-Password
     * response header, where present, in a side file.
     */
    @POST("samweb/rest/file/download")
    Call<ResponseBody> downloadFile(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/file/move")
    Call<RequestBase> moveFile(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/file/copy")
    Call<RequestBase> copyFile(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/file/video")
    Call<RequestBase> getVideo(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);

    @POST("samweb/rest/institute/vimeo")
    Call<RequestBase> getVimeoClientDtls(@Header("Authorization") String auth, @Header("loginId") String loginId, @Body RequestBase requestBase);
}
