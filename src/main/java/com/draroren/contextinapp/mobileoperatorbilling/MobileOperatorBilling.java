/*
 * Runs carrier (phone-number) subscription, restore and cancellation flows against the in-app
 * repository. A flow starts with a checkAndRequestPinCode method, which asks the server whether
 * the msisdn already has a subscription and then requests either a restore PIN or a subscription
 * PIN. The caller submits the PIN through restore or subscribe; a successful answer yields a new
 * user token, which is stored and followed by a sync. The success callback fires only when that
 * sync emits true. Every failure goes through onError, which maps service error details to
 * localized messages. The class implements the listener interface itself, so each outcome is
 * tracked as an event before it reaches the optional listener. The EXTERNAL_WEB_PAGE method opens
 * WebViewSubscribeActivity instead, and its result comes back through onActivityResult.
 */
package com.draroren.contextinapp.mobileoperatorbilling;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.R;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.RestoreCheck;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextinapp.model.TransactionCheck;
import com.draroren.contextinapp.repository.Repository;
import com.draroren.contextinapp.storebilling.ACTION_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MobileOperatorBilling implements MobileOperatorBillingListener{

    /**
     * Used for every error string and for launching the web page when no fragment is set, so it
     * must be non-null.
     */
    private final Activity activity;
    /**
     * Null when built from an Activity; when set, the web page is launched from the fragment so
     * the result reaches the fragment's onActivityResult.
     */
    private final Fragment fragment;
    /**
     * Optional; every forwarding override checks it for null.
     */
    private final MobileOperatorBillingListener listener;

    public MobileOperatorBilling(final Activity activity, final MobileOperatorBillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.fragment = null;
    }

    /**
     * The activity is read once here, so the fragment must already be attached or every later
     * getString call has no activity to use.
     */
    public MobileOperatorBilling(final Fragment fragment, final MobileOperatorBillingListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.activity = fragment.getActivity();
    }

    /**
     * Restore entry point: passing a null code to checkTransaction is what marks the flow as a
     * restore, both for branching and for error tagging.
     */
    public void checkAndRequestPinCodeForRestore(final String msisdn) {
        try {
            JSONObject params = new JSONObject().put("store", "mobileoperator");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_START", params);
        } catch (JSONException ignored) {
        }
        final String userToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
        checkTransaction(null, msisdn, userToken);
    }

    /**
     * Asks the server to send a PIN for restoring; the pin code in the returned RestoreCheck is
     * handed to the listener.
     */
    public void requestPinCodeForRestore(final String msisdn, final String userToken) {
        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_REQUEST");
        Repository.with().forInApp()
                .sendPinCodeForRestore(userToken, msisdn)
                .subscribe(onRestoreServerCheck()
                        , onError(activity.getString(R.string.billing_response_result_restore), ACTION_TYPE.RESTORE));
    }

    private Action1<RestoreCheck> onRestoreServerCheck() {
        return new Action1<RestoreCheck>() {
            @Override
            public void call(final RestoreCheck restoreCheck) {
                onMobileOperatorRestoreCheckingSuccess(restoreCheck.getPinCode());
            }
        };
    }

    /**
     * Submits the PIN the user entered; on success the server returns a fresh user token, which
     * onRestoreSuccess stores.
     */
    public void restore(final String pinCode, final String msisdn) {
        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");
        final String userToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
        Repository.with().forInApp()
                .restore(userToken, pinCode, msisdn)
                .subscribe(onRestoreSuccess()
                                , onError(activity.getString(R.string.billing_response_result_restore), ACTION_TYPE.RESTORE));
    }

    private Action1<String> onRestoreSuccess() {
        return new Action1<String>() {
            @Override
            public void call(final String token) {
                // The token is saved first, then onTokenUpdate runs a sync, and only a successful
                // sync reports the restore as done.
                ContextInfo.getInstance().getUserManager().setUserToken(token)
                        .subscribe(onTokenUpdate(new Runnable() {
                                    @Override
                                    public void run() {
                                        onMobileOperatorRestoreSuccess();
                                    }
                                }, ACTION_TYPE.RESTORE)
                                , onError(activity.getString(R.string.billing_response_result_restore), ACTION_TYPE.RESTORE));
            }
        };
    }

    @Override
    public void onMobileOperatorRestoreCheckingSuccess(final String pinCode) {
        if (listener != null) {
            listener.onMobileOperatorRestoreCheckingSuccess(pinCode);
        }
    }

    @Override
    public void onMobileOperatorRestoreSuccess() {

        try {
            // The "restored" event is tracked before the listener is told, so it is logged even
            // when no listener is set.
            JSONObject params = new JSONObject().put("result", "restored");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_RESULT", params);
        } catch (JSONException ignored) {
        }

        if (listener != null) {
            listener.onMobileOperatorRestoreSuccess();
        }
    }

    /**
     * Subscription entry point, with two paths: the external web page asks the server for an auth
     * URL, and any other method checks the transaction and then goes the PIN route.
     */
    public void checkAndRequestPinCodeForSubscription(final String subscriptionId, final String msisdn, final InAppItem.METHOD method, final String userToken) {
        try {
            JSONObject params = new JSONObject().put("store", "mobileoperator");
            params.put("code", subscriptionId);
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_START", params);
        } catch (JSONException ignored) {
        }

        if (method == InAppItem.METHOD.EXTERNAL_WEB_PAGE) {
            // The URL the server returns is opened in WebViewSubscribeActivity by
            // onRequestUrlSuccess; the outcome arrives later in onActivityResult.
            Repository.with().forInApp()
                    .requestExternalAuthURL(msisdn, subscriptionId, userToken)
                    .subscribe(onRequestUrlSuccess()
                            , onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.SUBSCRIPTION));
        } else {
            // This path reads the current user's token and ignores the userToken argument, which
            // only the web-page path uses.
            final String newUserToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
            checkTransaction(subscriptionId, msisdn, newUserToken);
        }
    }

    /**
     * Asks the server to send a subscription PIN for this code and msisdn; the returned
     * SubscriptionCheck's pin code goes to the listener.
     */
    public void requestPinCodeForSubscription(final String subscriptionId, final String msisdn, final String userToken) {
        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_REQUEST");
        Repository.with().forInApp()
                .sendPinCodeForSubscription(userToken, msisdn, subscriptionId)
                .subscribe(onSubscriptionServerCheck()
                        , onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.SUBSCRIPTION));
    }

    private Action1<String> onRequestUrlSuccess() {
        return new Action1<String>() {
            @Override
            public void call(final String url) {
                subscribeOnExternalPage(url);
            }
        };
    }

    private Action1<SubscriptionCheck> onSubscriptionServerCheck() {
        return new Action1<SubscriptionCheck>() {
            @Override
            public void call(final SubscriptionCheck subscriptionCheck) {
                onMobileOperatorSubscriptionCheckingSuccess(subscriptionCheck.getPinCode());
            }
        };
    }

    /**
     * Submits the subscription PIN; id is the subscription code, and the token the server returns
     * follows the same store-then-sync path as restore.
     */
    public void subscribe(final String id, final String msisdn, final String pinCode) {
        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");
        final String userToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
        Repository.with()
                .forInApp()
                .subscribe(userToken, id, msisdn, pinCode)
                .subscribe(onSubscribeSuccess()
                        , onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.SUBSCRIPTION));

    }

    /**
     * The request code that onActivityResult matches; the hosting Activity or Fragment must
     * forward its results here for the web-page flow to finish.
     */
    public static final int REQUEST_EXTERNAL_SUBSCRIPTION = 21233;

    /**
     * Tracks the same submit event as the PIN path, then starts the page from the fragment when
     * one is set and from the activity otherwise, with the app name as title.
     */
    public void subscribeOnExternalPage(final String url) {
        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");

        if (fragment != null) {
            final Intent intent = new Intent(fragment.getContext(), WebViewSubscribeActivity.class);
            intent.putExtra(WebViewSubscribeActivity.EXTRA_TITLE, activity.getString(R.string.app_name));
            intent.putExtra(WebViewSubscribeActivity.EXTRA_URL, url);
            fragment.startActivityForResult(intent, REQUEST_EXTERNAL_SUBSCRIPTION);
        } else {
            final Intent intent = new Intent(activity, WebViewSubscribeActivity.class);
            intent.putExtra(WebViewSubscribeActivity.EXTRA_TITLE, activity.getString(R.string.app_name));
            intent.putExtra(WebViewSubscribeActivity.EXTRA_URL, url);
            activity.startActivityForResult(intent, REQUEST_EXTERNAL_SUBSCRIPTION);
        }
    }

    private Action1<String> onSubscribeSuccess() {
        return new Action1<String>() {
            @Override
            public void call(final String token) {
                onSubscribeSuccess(token);
            }
        };
    }

    /**
     * Shared by the PIN submit path and by a web-page result that carries a token: it stores the
     * token, syncs, then reports subscription success.
     */
    private void onSubscribeSuccess(final String token) {
        ContextInfo.getInstance().getUserManager().setUserToken(token)
                .subscribe(onTokenUpdate(new Runnable() {
                            @Override
                            public void run() {
                                onMobileOperatorSubscriptionSuccess();
                            }
                        }, ACTION_TYPE.SUBSCRIPTION)
                        , onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.SUBSCRIPTION));
    }

    @Override
    public void onMobileOperatorSubscriptionSuccess() {

        try {
            JSONObject params = new JSONObject().put("result", "subscribed");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESULT", params);
        } catch (JSONException ignored) {
        }


        if (listener != null) {
            listener.onMobileOperatorSubscriptionSuccess();
        }
    }

    @Override
    public void onMobileOperatorSubscriptionCheckingSuccess(final String pinCode) {
        if (listener != null) {
            listener.onMobileOperatorSubscriptionCheckingSuccess(pinCode);
        }
    }

    /**
     * A non-null code means a subscription flow. It decides whether errors here are tagged
     * SUBSCRIPTION or RESTORE and which PIN request follows.
     */
    private void checkTransaction(final String code, final String msisdn, final String userToken) {
        Repository.with().forInApp()
                .checkTransaction(msisdn)
                .subscribe(onTransactionCheck(code, msisdn, userToken)
                        , onError(activity.getString(R.string.billing_response_result_default), code != null ? ACTION_TYPE.SUBSCRIPTION : ACTION_TYPE.RESTORE));
    }

    /**
     * Decision after the server check: if the number is already subscribed, it always requests a
     * restore PIN, even when a subscription was asked for. If not subscribed and a code is given,
     * it requests a subscription PIN. If not subscribed and there is no code, nothing can be
     * restored, so a restore error is raised.
     */
    private Action1<TransactionCheck> onTransactionCheck(final String code, final String msisdn, final String userToken) {
        return new Action1<TransactionCheck>() {
            @Override
            public void call(final TransactionCheck transactionCheck) {
                if (transactionCheck.isSubscribed()) {
                    requestPinCodeForRestore(msisdn, userToken);
                } else {
                    if (code != null) {
                        requestPinCodeForSubscription(code, msisdn, userToken);
                    } else {
                        // The synthetic exception goes through the same mapping as server errors,
                        // with the not-user message as its default.
                        onError(new ServicesErrorException("Subscription.DOES_NOT_EXISTS", "Subscription.DOES_NOT_EXISTS"), activity.getString(R.string.billing_response_result_not_user), ACTION_TYPE.RESTORE);
                    }
                }
            }
        };
    }

    /**
     * Cancels with a user-given reason; the overload below sends no reason. Both share the same
     * success and error handling.
     */
    public void cancelSubscription(final String reason) {
        final String userToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
        Repository.with()
                .forInApp()
                .cancelSubscription(userToken, reason)
                .subscribe(onSubscriptionCancelled()
                        , onError(activity.getString(R.string.inapp_subscription_cancel_error_default), ACTION_TYPE.SUBSCRIPTION));
    }

    public void cancelSubscription() {
        final String userToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
        Repository.with()
                .forInApp()
                .cancelSubscription(userToken)
                .subscribe(onSubscriptionCancelled()
                        , onError(activity.getString(R.string.inapp_subscription_cancel_error_default), ACTION_TYPE.SUBSCRIPTION));
    }

    /**
     * Only a true answer leads to a sync and the cancelled callback; a false answer produces no
     * callback at all.
     */
    private Action1<Boolean> onSubscriptionCancelled() {
        return new Action1<Boolean>() {
            @Override
            public void call(final Boolean success) {
                if (success) {
                    ContextInfo.getInstance().getSyncManager().sync().subscribe(onSyncSubscribe(new Runnable() {
                                @Override
                                public void run() {
                                    onMobileOperatorCancelledSuccess();
                                }
                            })
                            , onError(activity.getString(R.string.inapp_subscription_cancel_error_default), ACTION_TYPE.SUBSCRIPTION));
                }
            }
        };
    }

    /**
     * The Boolean from setUserToken is not inspected: a sync always follows, and the runnable runs
     * only if that sync succeeds. Errors are tagged with the caller's action type.
     */
    private Action1<Boolean> onTokenUpdate(final Runnable runnable, final ACTION_TYPE action_type) {
        return new Action1<Boolean>() {
            @Override
            public void call(final Boolean sync) {
                ContextInfo.getInstance().getSyncManager().sync().subscribe(onSyncSubscribe(runnable)
                        , onError(activity.getString(R.string.billing_response_result_default), action_type));
            }
        };
    }

    /**
     * The final gate of every success path: the runnable runs only when the sync emits true.
     */
    private Action1<Boolean> onSyncSubscribe(final Runnable runnable) {
        return new Action1<Boolean>() {
            @Override
            public void call(final Boolean success) {
                if (success && runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    /**
     * A null throwable, as from a cancelled web page, keeps the caller's default message. For
     * example, a ServicesErrorException whose detail is SUBSCRIPTION_INVALID_PIN_CODE becomes the
     * invalid-PIN string. Details not listed in the switch keep the default message.
     */
    private void onError(Throwable throwable, String defaultError, final ACTION_TYPE action_type) {
        if (throwable != null) {
            if (throwable instanceof ServicesErrorException) {
                final ServicesErrorException exception = ((ServicesErrorException) throwable);
                switch (exception.getErrorDetail()) {
                    case SUBSCRIPTION_DOES_NOT_EXISTS:
                        defaultError = activity.getString(R.string.subscription_does_not_exist_error);
                        break;
                    case SUBSCRIPTION_INVALID_PIN_CODE:
                        defaultError = activity.getString(R.string.subscription_invalid_pin_code);
                        break;
                    case SUBSCRIPTION_MOVILE_PIN_CODE_SEND_ERROR:
                        defaultError = activity.getString(R.string.subscription_send_pin_code_error);
                        break;
                    case SUBSCRIPTION_INVALID_PAYMENT_ID:
                        defaultError = activity.getString(R.string.subscription_invalid_payment_id);
                        break;
                    // A transaction server error is shown with the same message as a missing
                    // subscription.
                    case TRANSACTION_SERVER_ERROR:
                        defaultError = activity.getString(R.string.subscription_does_not_exist_error);
                        break;
                    case SUBSCRIPTION_STATUS_INACTIVE:
                        defaultError = activity.getString(R.string.subscription_status_inactive);
                        break;
                    case SUBSCRIPTION_INVALID_CODE:
                        defaultError = activity.getString(R.string.subscription_invalid_code);
                        break;
                    case SUBSCRIPTION_INVALID_RECEIPT:
                        defaultError = activity.getString(R.string.subscription_invalid_receipt);
                        break;
                    case UNABLE_SEND_MESSAGE:
                        defaultError = activity.getString(R.string.subscription_unable_to_send_message);
                        break;
                }
            } else if (throwable instanceof NetworkErrorException) {
                defaultError = activity.getString(R.string.error_no_internet);
            }
        }

        onMobileOperatorError(defaultError, action_type);
    }

    /**
     * Wraps the mapping as an Rx error callback, fixing the default message and action type at the
     * time the request is subscribed.
     */
    private Action1<Throwable> onError(final String defaultError, final ACTION_TYPE action_type) {
        return new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                onError(throwable, defaultError, action_type);
            }
        };
    }

    @Override
    public void onMobileOperatorError(final String error, final ACTION_TYPE action_type) {

        try {
            JSONObject params = new JSONObject().put("result", "failed");
            // SUBSCRIPTION maps to the SUBSCRIPTION_RESULT event; every other action type is
            // logged as a restore result.
            ContextInfo.getInstance().getEventsManager().trackEvent(action_type.equals(ACTION_TYPE.SUBSCRIPTION) ? "SUBSCRIPTION_RESULT" : "SUBSCRIPTION_RESTORE_RESULT", params);
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.onMobileOperatorError(error, action_type);
        }
    }

    @Override
    public void onMobileOperatorCancelledSuccess() {
        if (listener != null) {
            listener.onMobileOperatorCancelledSuccess();
        }
    }

    /**
     * Other request codes are ignored, so the host may pass in all of its results.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_EXTERNAL_SUBSCRIPTION) {
            if (resultCode == Activity.RESULT_OK) {
                // subscriptionCallback finishes with RESULT_OK but without result data
                final String token = data != null ? data.getStringExtra(WebViewSubscribeActivity.EXTRA_TOKEN) : null;
                // With no token, success is reported straight away, without a token update or
                // sync; with a token, the full store-and-sync path runs.
                if (TextUtils.isEmpty(token)) {
                    onMobileOperatorSubscriptionSuccess();
                } else {
                    onSubscribeSuccess(token);
                }
            } else {
                // Cancelled or any non-OK result: there is no throwable, so the generic
                // subscription error message is used.
                onError(null, activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.SUBSCRIPTION);
            }
        }
    }
}
