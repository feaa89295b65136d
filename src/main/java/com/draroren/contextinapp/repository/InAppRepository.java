/*
 * Declares the asynchronous calls of the in-app subscription flow: getting an external
 * authorization URL, requesting pin codes for subscription and restore, subscribing directly or
 * with a store receipt, checking a transaction, restoring and cancelling. Each call returns an rx
 * Observable that carries the converted result.
 */
package com.draroren.contextinapp.repository;

import com.draroren.contextinapp.model.RestoreCheck;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextinapp.model.TransactionCheck;

import rx.Observable;

public interface InAppRepository
{

    Observable<String> requestExternalAuthURL( String externalToken, String msisdn, String subscriptionCode );
    
    Observable<SubscriptionCheck> sendPinCodeForSubscription( String contextToken, String pinCode, String subscriptionCode );

    Observable<String> subscribe( String contextToken, String pinCode, String subscriptionCode, String externalToken );

    Observable<String> subscribeOnPlayStore( String contextToken, String pinCode, String subscriptionCode, String receipt, String externalToken, String subscriptionId );

    Observable<TransactionCheck> checkTransaction( String externalToken );

    Observable<String> restore( String contextToken, String pinCode, String externalToken );

    Observable<RestoreCheck> sendPinCodeForRestore( String contextToken, String pinCode );

    Observable<Boolean> cancelSubscription( String externalToken );

    /**
     * Adds an msisdn to the one-argument cancel call.
     */
    Observable<Boolean> cancelSubscription( String externalToken, String msisdn );
}
