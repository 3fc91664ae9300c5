package com.telverio.renraria.app.endpoint.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Vimeo's API: a video's record, whose "files" list the playable links.
 */
public interface VimeoApi {
    @GET("videos/{videoId}")
    Call<JsonObject> getVimeoVideoLink(@Header("Authorization") String bearer, @Path("videoId") String videoId);
}
