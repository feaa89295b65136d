/*
 * Declares the two server calls of the base module. Both POST a JSON body under a path made of the
 * app, device, language and user token: one sends the user's public key and one sends a push
 * token.
 */
package com.draroren.content.base.api;

import com.draroren.content.base.repository.payload.PublicKeyPayload;
import com.draroren.content.base.repository.payload.PublicKeyResponsePayload;
import com.draroren.content.base.repository.payload.PushTokenPayload;
import com.draroren.content.base.repository.payload.PushTokenResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BaseServices {

    /**
     * The paths are relative, so they resolve against the base URL, and Retrofit URL-encodes each
     * path value.
     */
    @POST("{app}/{device}/{lang}/users/{token}/security/publickey")
    Call<PublicKeyResponsePayload> setPublicKey(@Path("app") String app, @Path("device") String device,
                                                @Path("lang") String lang, @Path("token") String token,
                                                @Body PublicKeyPayload payload);

    @POST("{app}/{device}/{lang}/users/{token}/push/register")
    Call<PushTokenResponsePayload> setPushToken(@Path("app") String app, @Path("device") String device,
                                                @Path("lang") String lang, @Path("token") String token,
                                                @Body PushTokenPayload payload);
}
