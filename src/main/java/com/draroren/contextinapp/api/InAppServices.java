/*
 * Declares the in-app purchase endpoints as a Retrofit interface, turned into a working
 * implementation by InAppApi.getServices. Every path is relative to the server base URL and starts
 * with the app, device and language segments. Each method only returns a Call, and nothing is sent
 * until the caller runs execute or enqueue on it. Request and response bodies go through the Gson
 * converter configured in InAppApi.
 */
package com.draroren.contextinapp.api;

import com.draroren.contextinapp.repository.payload.CancelSubscriptionPayload;
import com.draroren.contextinapp.repository.payload.ExternalAuthURLResponsePayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForRestorePayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForRestoreResponsePayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForSubscriptionPayload;
import com.draroren.contextinapp.repository.payload.RequestPinCodeForSubscriptionResponsePayload;
import com.draroren.contextinapp.repository.payload.RestorePayload;
import com.draroren.contextinapp.repository.payload.RestoreResponsePayload;
import com.draroren.contextinapp.repository.payload.SubscriptionCancelResponsePayload;
import com.draroren.contextinapp.repository.payload.SubscriptionPayload;
import com.draroren.contextinapp.repository.payload.SubscriptionResponsePayload;
import com.draroren.contextinapp.repository.payload.SubscriptionStorePayload;
import com.draroren.contextinapp.repository.payload.TransactionPayload;
import com.draroren.contextinapp.repository.payload.TransactionResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InAppServices {

    /**
     * Posts the transaction body as JSON to msisdn/check.
     */
    @POST("{app}/{device}/{lang}/msisdn/check")
    Call<TransactionResponsePayload> checkTransaction(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body TransactionPayload checkTransactionBody);

    /**
     * Returns the same response type as subscribeOnPlayStore, so callers can handle both
     * subscription paths alike.
     */
    @POST("{app}/{device}/{lang}/msisdn/subscribe")
    Call<SubscriptionResponsePayload> subscribe(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body SubscriptionPayload subscriptionBody);

    @POST("{app}/{device}/{lang}/msisdn/subscribe/sendpincode")
    Call<RequestPinCodeForSubscriptionResponsePayload> requestPinCodeForSubscription(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body RequestPinCodeForSubscriptionPayload requestPinCodeForSubscriptionBody);

    /**
     * One of two overloads named cancelSubscription. Java picks this GET form when the fourth
     * argument is a String token, which is placed in the path.
     */
    @GET("{app}/{device}/{lang}/msisdn/{token}/cancel")
    Call<SubscriptionCancelResponsePayload> cancelSubscription(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token);

    /**
     * Retrofit leaves out a query parameter whose value is null, so msisdn or code may be absent
     * from the URL. A null path value instead makes the call fail with an
     * IllegalArgumentException.
     */
    @GET("{app}/{device}/{lang}/{operator}/oauth/authorization/url")
    Call<ExternalAuthURLResponsePayload> requestExternalAuthURL(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("operator") String operator,
            @Query("msisdn") String msisdn,
            @Query("code") String code);

    /**
     * The POST overload, chosen when the fourth argument is a CancelSubscriptionPayload, sends its
     * data in the body instead of the path.
     */
    @POST("{app}/{device}/{lang}/msisdn/unsubscribe")
    Call<SubscriptionCancelResponsePayload> cancelSubscription(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body CancelSubscriptionPayload cancelSubscriptionPayload);

    @POST("{app}/{device}/{lang}/msisdn/restore")
    Call<RestoreResponsePayload> restore(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body RestorePayload restoreBody);

    /**
     * Same path prefix as restore, plus the sendpincode segment.
     */
    @POST("{app}/{device}/{lang}/msisdn/restore/sendpincode")
    Call<RequestPinCodeForRestoreResponsePayload> requestPinCodeForRestore(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body RequestPinCodeForRestorePayload restorePinCodeForRestoreBody);

    /**
     * The argument named msisdn fills the {token} path segment, and type fills the last segment.
     * Both are URL-encoded by Retrofit.
     */
    @POST("{app}/{device}/{lang}/subscriptions/{token}/save/{type}")
    Call<SubscriptionResponsePayload> subscribeOnPlayStore(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String msisdn,
            @Path("type") String type,
            @Body SubscriptionStorePayload subscriptionStorePayload);
}
