/*
 * Declares the user-account HTTP endpoints that UserApi turns into Retrofit calls. Most paths
 * start with app, device and language segments, and calls acting on an account carry the user
 * token as a path segment. getMsisdn requests the root path with whatever query parameters the
 * caller puts in the map. Because of its leading slash, Retrofit resolves that path against the
 * host and drops any path in the base URL.
 */
package com.draroren.contextuserb2c.api;

import com.draroren.contextuserb2c.repository.payload.ChangePasswordPayload;
import com.draroren.contextuserb2c.repository.payload.ChangeProfilePayload;
import com.draroren.contextuserb2c.repository.payload.LoginCpfPayload;
import com.draroren.contextuserb2c.repository.payload.LoginFacebookPayload;
import com.draroren.contextuserb2c.repository.payload.LoginPayload;
import com.draroren.contextuserb2c.repository.payload.LoginResponsePayload;
import com.draroren.contextuserb2c.repository.payload.MsisdnResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ProfileUpdateResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ResetPasswordPayload;
import com.draroren.contextuserb2c.repository.payload.ResetPasswordResponsePayload;
import com.draroren.contextuserb2c.repository.payload.SigninPayload;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserServices {
    //User
    @GET("/")
    Call<MsisdnResponsePayload> getMsisdn(@QueryMap Map<String, Object> params);

    /**
     * Retrofit leaves out a null query parameter, so when the repository passes a null msisdn the
     * request carries only flavour, which is an int and always sent.
     */
    @GET("{app}/{device}/{lang}/users/new")
    Call<LoginResponsePayload> getNewUserToken(@Path("app")String app, @Path("device") String device, @Path("lang")String lang,
                                               @Query("msisdn") String msisdn, @Query("flavour") int appFlavour);
    /**
     * Login, Facebook login and registration all return LoginResponsePayload. Request bodies are
     * serialised by the Gson configured in UserApi, with snake_case keys.
     */
    @POST("{app}/{device}/{lang}/users/login")
    Call<LoginResponsePayload> login(@Path("app")String app, @Path("device") String device, @Path("lang")String lang,
                                     @Body LoginPayload payload);

    @POST("{app}/{device}/{lang}/users/facebook")
    Call<LoginResponsePayload> facebookLogin(@Path("app")String app, @Path("device") String device, @Path("lang")String lang,
                                             @Body LoginFacebookPayload payload);

    /**
     * Registration takes a SigninPayload body and needs no token.
     */
    @POST("{app}/{device}/{lang}/users/register")
    Call<LoginResponsePayload> register(@Path("app")String app, @Path("device") String device, @Path("lang")String lang,
                                        @Body SigninPayload payload);

    /**
     * The parameter named authorization fills the {token} segment. Path values are URL-encoded by
     * default, so reserved characters in a token are escaped.
     */
    @POST("{app}/{device}/{lang}/users/{token}/profile/change")
    Call<ProfileUpdateResponsePayload> changeProfile(@Path("app")String app, @Path("device") String device,
                                                     @Path("lang")String lang, @Path("token")String authorization,
                                      @Body ChangeProfilePayload payload);

    /**
     * Shares ProfileUpdateResponsePayload with changeProfile and uses the same token-in-path rule.
     */
    @POST("{app}/{device}/{lang}/users/{token}/password/change")
    Call<ProfileUpdateResponsePayload> changePassword(@Path("app")String app, @Path("device") String device,
                                                      @Path("lang")String lang, @Path("token")String authorization,
                                                      @Body ChangePasswordPayload payload);

    /**
     * Password reset needs no token, only the payload.
     */
    @POST("{app}/{device}/{lang}/users/resetpassword")
    Call<ResetPasswordResponsePayload> resetPassword(@Path("app")String app, @Path("device") String device,
                                                     @Path("lang")String lang, @Body ResetPasswordPayload payload);


    /**
     * The document restore call returns the same LoginResponsePayload as login and also requires
     * the current token in the path.
     */
    @POST("{app}/{device}/{lang}/users/{token}/document/restore")
    Call<LoginResponsePayload> loginCpf(@Path("app")String app, @Path("device") String device,
                                        @Path("lang")String lang, @Path("token")String authorization,
                                 @Body LoginCpfPayload payload);

}
