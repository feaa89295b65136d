/*
 * Fetches shop content from the remote API and hands each result back as an RxJava Observable.
 * Every method follows the same path: create a PublishSubject, start an asynchronous call through
 * BancahB2cApi's services, and return the subject at once. Each call passes the app identifier,
 * the literal "android", the server locale from ContextInfo and the access token, then one request
 * value. A ServiceCallback, given the subject and the expected response payload class, later
 * pushes the outcome into the subject. A PublishSubject only delivers to observers already
 * subscribed when it emits, so callers should subscribe as soon as the method returns.
 */
package br.com.draroren.banca.authenticated.repository.services;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.authenticated.api.BancahB2cApi;
import br.com.draroren.banca.authenticated.repository.ShopRepository;
import br.com.draroren.banca.authenticated.shop.ContentShop;
import br.com.draroren.banca.initializer.sync.payload.receive.ContentDetailsPayload;
import br.com.draroren.banca.initializer.sync.payload.receive.ContentsDetailsPayload;
import br.com.draroren.banca.initializer.sync.payload.send.FeaturedPayload;
import br.com.draroren.banca.initializer.sync.payload.send.SearchQueryPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceShopRepository implements ShopRepository {

    @Override
    public Observable<ContentShop> getContentDetails(String token, int id) {
        // A fresh subject per call keeps concurrent requests from mixing their results.
        PublishSubject<ContentShop> subject = PublishSubject.create();
        // The single-item lookup is read as a ContentDetailsPayload; the list lookups below all
        // use ContentsDetailsPayload instead.
        BancahB2cApi.getServices()
                .getContentDetails(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        id
                ).enqueue(new ServiceCallback<>(subject, ContentDetailsPayload.class));
        // The subject is returned before the response arrives; the result comes only through the
        // callback.
        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromCategory(String token, int category) {
        PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // The category id goes straight into the call as an int, with no payload wrapper.
        BancahB2cApi.getServices()
                .getContentDetailsFromCategory(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        category
                )
                .enqueue(new ServiceCallback<>(subject, ContentsDetailsPayload.class));

        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromFilter(String token, String filter) {
        PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // The filter string is passed as it is, like the category id above.
        BancahB2cApi.getServices()
                .getContentDetailsFromFilter(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        filter
                ).enqueue(new ServiceCallback<>(subject, ContentsDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromFeatured(String token, String featured) {
        PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // Unlike the category and filter lookups, the featured key is wrapped in a FeaturedPayload
        // object.
        BancahB2cApi.getServices()
                .getContentDetailsFromFeatured(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        new FeaturedPayload(featured)
                ).enqueue(new ServiceCallback<>(subject, ContentsDetailsPayload.class));
        return subject;
    }

    @Override
    public Observable<List<FeaturedItem>> getContentDetailsFromSearch(String token, String query) {
        PublishSubject<List<FeaturedItem>> subject = PublishSubject.create();
        // The search text is wrapped in a SearchQueryPayload, matching the featured lookup.
        BancahB2cApi.getServices()
                .getContentDetailsFromSearch(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        new SearchQueryPayload(query)
                )
                .enqueue(new ServiceCallback<>(subject, ContentsDetailsPayload.class));
        return subject;
    }
}
