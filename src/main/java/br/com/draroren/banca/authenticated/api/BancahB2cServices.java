/*
 * Declares the authenticated REST endpoints as Retrofit calls whose paths start with app, device
 * and language segments and carry a session token. Each method returns a Call that reaches the
 * network only when executed or enqueued, and bodies and responses go through the converters of
 * the Retrofit instance that creates the proxy, such as the one built in BancahB2cApi.
 */
package br.com.draroren.banca.authenticated.api;

import br.com.draroren.banca.initializer.sync.payload.receive.ContactUsResponsePayload;
import br.com.draroren.banca.initializer.sync.payload.receive.ContentDetailsPayload;
import br.com.draroren.banca.initializer.sync.payload.receive.ContentsDetailsPayload;
import br.com.draroren.banca.initializer.sync.payload.receive.UsersPayload;
import br.com.draroren.banca.initializer.sync.payload.receive.VoucherResponsePayload;
import br.com.draroren.banca.initializer.sync.payload.send.ContactUsPayload;
import br.com.draroren.banca.initializer.sync.payload.send.FeaturedPayload;
import br.com.draroren.banca.initializer.sync.payload.send.SearchQueryPayload;
import br.com.draroren.banca.initializer.sync.payload.send.VoucherPayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BancahB2cServices {
    /**
     * Retrofit URL-encodes path values, so a token containing a slash becomes %2F rather than an
     * extra segment.
     */
    @POST("{app}/{device}/{lang}/users/{token}/contact/send")
    Call<ContactUsResponsePayload> contactUs(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Body ContactUsPayload payload);

    /**
     * Marks push pushId as read through a GET. As in contactUs, the token follows users/ here,
     * while the contents routes put it straight after lang.
     */
    @GET("{app}/{device}/{lang}/users/{token}/push/{pushId}/markasread")
    Call<UsersPayload> getPushMarkAsRead(@Path("app") String app,
                                         @Path("device") String device,
                                         @Path("lang") String lang,
                                         @Path("token") String token,
                                         @Path("pushId") String pushId);

    /**
     * The int categoryId is written into the path as its decimal string, e.g. 42 gives
     * contents/42.
     */
    @GET("{app}/{device}/{lang}/{token}/contents/{categoryId}")
    Call<ContentsDetailsPayload> getContentDetailsFromCategory(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Path("categoryId") int categoryId
    );

    /**
     * Only the trailing details segment tells this URL apart from the category route, so
     * contents/42 targets category 42 and contents/42/details targets content 42.
     */
    @GET("{app}/{device}/{lang}/{token}/contents/{contentId}/details")
    Call<ContentDetailsPayload> getContentDetails(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Path("contentId") int contentId
    );

    @POST("{app}/{device}/{lang}/{token}/contents/featured/filter")
    Call<ContentsDetailsPayload> getContentDetailsFromFeatured(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Body FeaturedPayload payload
    );

    /**
     * The path ends in a slash, so the request goes to contents/search/ exactly as written.
     */
    @POST("{app}/{device}/{lang}/{token}/contents/search/")
    Call<ContentsDetailsPayload> getContentDetailsFromSearch(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Body SearchQueryPayload payload
    );

    /**
     * filterRule is encoded as a single segment, so any slash or space in it is percent-escaped.
     */
    @GET("{app}/{device}/{lang}/{token}/contents/filter/{filterRule}")
    Call<ContentsDetailsPayload> getContentDetailsFromFilter(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Path("filterRule") String filterRule
    );

    /**
     * Here the token follows voucher/ rather than lang or users/.
     */
    @POST("{app}/{device}/{lang}/voucher/{token}/redeem")
    Call<VoucherResponsePayload> redeem(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Body VoucherPayload payload
    );

}
