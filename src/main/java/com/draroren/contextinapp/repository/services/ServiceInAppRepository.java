/*
 * Wraps each in-app billing server call as an RxJava Observable: every method creates a
 * PublishSubject, fires an asynchronous request through InAppApi.getServices() and hands the
 * subject to a ServiceCallback together with the response payload class for that call. Every
 * request carries the app identifier, device and language read from the ContextInfo singleton at
 * call time, followed by call-specific arguments, usually bundled into a payload object. The
 * subject is returned before the response arrives, so results reach only subscribers attached by
 * then.
 */
package com.draroren.contextinapp.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contextinapp.api.InAppApi;
import com.draroren.contextinapp.model.RestoreCheck;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextinapp.model.TransactionCheck;
import com.draroren.contextinapp.repository.InAppRepository;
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

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Holds no state of its own, so instances are interchangeable and each call is independent of the
 * others.
 */
public class ServiceInAppRepository implements InAppRepository {

    @Override
    public Observable<String> subscribeOnPlayStore(String token, String phone, String productCode, String purchaseToken, String orderId, String packageName) {
        // The subject is declared as Observable for the return type but must be a PublishSubject,
        // because ServiceCallback is given the cast subject to push the result into; a
        // PublishSubject does not replay, so callers have to subscribe right after the call
        // returns.
        Observable<String> observable = PublishSubject.<String>create();
        // The user token and phone are sent as separate arguments, while the store purchase
        // details (product code, purchase token, order id, package name) travel together in one
        // SubscriptionStorePayload; StoreBilling calls this with an empty phone and null order id
        // and package name.
        InAppApi.getServices().subscribeOnPlayStore(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                token,
                phone,
                new SubscriptionStorePayload(productCode, purchaseToken, orderId, packageName)).enqueue(
                new ServiceCallback<>((PublishSubject<String>) observable, SubscriptionResponsePayload.class));
        // Returned immediately; the enqueued request completes later on the callback.
        return observable;
    }

    @Override
    public Observable<Boolean> cancelSubscription(String productCode, String productSKU) {
        Observable<Boolean> observable = PublishSubject.<Boolean>create();
        // This overload sends both the product code and the SKU inside a
        // CancelSubscriptionPayload, and the Boolean result is parsed from
        // SubscriptionCancelResponsePayload.
        InAppApi.getServices().cancelSubscription(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new CancelSubscriptionPayload(productCode, productSKU)).enqueue(
                new ServiceCallback<>((PublishSubject<Boolean>) observable, SubscriptionCancelResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<Boolean> cancelSubscription(String productCode) {
        Observable<Boolean> observable = PublishSubject.<Boolean>create();
        // Unlike the two-argument overload, the product code is passed bare rather than wrapped in
        // a payload, but the same cancel response payload class is used to read the result.
        InAppApi.getServices().cancelSubscription(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                productCode).enqueue(
                new ServiceCallback<>((PublishSubject<Boolean>) observable, SubscriptionCancelResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<TransactionCheck> checkTransaction(String transactionId) {
        Observable<TransactionCheck> observable = PublishSubject.<TransactionCheck>create();
        // The transaction id is the only call-specific input; the result arrives as a
        // TransactionCheck read from TransactionResponsePayload.
        InAppApi.getServices().checkTransaction(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new TransactionPayload(transactionId)).enqueue(
                new ServiceCallback<>((PublishSubject<TransactionCheck>) observable, TransactionResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<RestoreCheck> sendPinCodeForRestore(String password, String email) {
        Observable<RestoreCheck> observable = PublishSubject.<RestoreCheck>create();
        // The payload constructor takes the password before the email, the same order as this
        // method's parameters.
        InAppApi.getServices().requestPinCodeForRestore(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new RequestPinCodeForRestorePayload(password, email)).enqueue(
                new ServiceCallback<>((PublishSubject<RestoreCheck>) observable, RequestPinCodeForRestoreResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<SubscriptionCheck> sendPinCodeForSubscription(String password, String email, String code) {
        Observable<SubscriptionCheck> observable = PublishSubject.<SubscriptionCheck>create();
        // Password, email and code go into the payload in the same order as the method parameters.
        InAppApi.getServices().requestPinCodeForSubscription(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new RequestPinCodeForSubscriptionPayload(password, email, code)).enqueue(
                new ServiceCallback<>((PublishSubject<SubscriptionCheck>) observable, RequestPinCodeForSubscriptionResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<String> restore(String code, String phone, String password) {
        Observable<String> observable = PublishSubject.<String>create();
        // The payload constructor order (phone, password, code) differs from this method's
        // parameter order (code, phone, password), so the arguments are deliberately reordered
        // here; keep them aligned with RestorePayload when changing either side.
        InAppApi.getServices().restore(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new RestorePayload(phone, password, code)).enqueue(
                new ServiceCallback<>((PublishSubject<String>) observable, RestoreResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<String> subscribe(String code, String phone, String password, String productCode) {
        Observable<String> observable = PublishSubject.<String>create();
        // The product code moves from last parameter to first payload argument and the code moves
        // to last, matching SubscriptionPayload's constructor rather than this method's signature.
        InAppApi.getServices().subscribe(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                new SubscriptionPayload(productCode, phone, password, code)).enqueue(
                new ServiceCallback<>((PublishSubject<String>) observable, SubscriptionResponsePayload.class));
        return observable;
    }

    @Override
    public Observable<String> requestExternalAuthURL(String email, String password, String callbackUrl) {
        Observable<String> observable = PublishSubject.<String>create();
        // The callback URL is passed ahead of email and password, unlike the parameter order of
        // this method; the resulting URL string comes from ExternalAuthURLResponsePayload.
        InAppApi.getServices().requestExternalAuthURL(
                ContextInfo.getInstance().getAppIdentifier(),
                ContextInfo.getInstance().getAppDevice(),
                ContextInfo.getInstance().getAppLanguage(),
                callbackUrl, email, password).enqueue(
                new ServiceCallback<>((PublishSubject<String>) observable, ExternalAuthURLResponsePayload.class));
        return observable;
    }
}
