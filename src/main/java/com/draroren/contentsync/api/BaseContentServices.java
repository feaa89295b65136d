/*
 * Retrofit declaration of the content sync POST, which returns the response body as raw text.
 */
package com.draroren.contentsync.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BaseContentServices {

    /**
     * Four path segments, with the token last; the caller builds the body.
     */
    @POST("{app}/{device}/{lang}/context/{token}")
    Call<String> sync(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Body RequestBody body
    );


}
