/*
 * Shows the price of one in-app item, named by a code passed in the fragment arguments, and starts
 * its store purchase when the send button is tapped. onCreateView wires the views, reads the code
 * and runs init, which installs click handlers, creates the StoreBilling helper and polls every
 * 300 ms until the sync manager reports a first update. refreshUI then looks the item up and shows
 * its price. subscribe hands that item to StoreBilling, and the results come back through the
 * StoreBillingListener callbacks, which log an analytics event, show a toast and notify the host
 * through OnFragmentListener.
 */
package br.com.draroren.banca.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.draroren.banca.R;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.initializer.ui.BaseFragment;
import br.com.draroren.banca.initializer.ui.StartBaseActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.StoreBilling;
import com.draroren.contextinapp.storebilling.StoreBillingListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeByCodeFragment extends BaseFragment implements StoreBillingListener {
    /**
     * Event names sent to the events manager: the screen event on view creation, the start event
     * on a purchase tap, and the result event from the billing callbacks with "subscribed" or
     * "failed".
     */
    private static final String EVENT_SUBSCRIPTION_DEEPLINK_SCREEN = "SUBSCRIPTION_DEEPLINK_SCREEN";
    private static final String EVENT_SUBSCRIPTION_DEEPLINK_START = "SUBSCRIPTION_DEEPLINK_START";
    private static final String EVENT_SUBSCRIPTION_DEEPLINK_RESULT = "SUBSCRIPTION_DEEPLINK_RESULT";

    /**
     * Argument key under which newInstance stores the code and injectExtras reads it back.
     */
    public static final String SUBSCRIPTION_CODE = "subscription_code";
    /**
     * Stays null when the arguments lack the key.
     */
    private String code;

    protected View root;
    protected TextView priceTextView;

    /**
     * Callbacks the host activity must provide; the fragment drives the host's progress bar and
     * navigation through them.
     */
    public interface OnFragmentListener {
        void onFragmentStarted();
        void showProgressBar();
        void hideProgressBar();
        void onSubscribeSuccess();
        void onBackFromSubscribePressed();
    }

    protected Button send;
    protected ImageView backButton;
    protected OnFragmentListener onFragmentInteractionListener;

    /**
     * Passing the code through the arguments bundle rather than a field lets the value survive the
     * system recreating the fragment.
     */
    public static SubscribeByCodeFragment newInstance(String subscriptionCode) {
        SubscribeByCodeFragment fragment = new SubscribeByCodeFragment();
        Bundle args = new Bundle();
        args.putString(SUBSCRIPTION_CODE, subscriptionCode);
        fragment.setArguments(args);
        return fragment;
    }

    public SubscribeByCodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);

        // Order matters: init uses the views found by injectViews, and the price lookup that init
        // starts reads the code set by injectExtras.
        injectViews(view);
        injectExtras();
        init();

        ContextInfo.getInstance().getEventsManager().trackEvent(EVENT_SUBSCRIPTION_DEEPLINK_SCREEN);
        return view;
    }

    /**
     * A subclass may return another layout, provided it holds the four ids looked up in
     * injectViews.
     */
    protected int getLayoutResource() {
        return R.layout.fragment_subscribe_by_code;
    }

    protected void injectViews(View view) {
        root = view.findViewById(R.id.root);
        send = view.findViewById(R.id.send);
        backButton = view.findViewById(R.id.back_button);
        priceTextView = view.findViewById(R.id.price_text_view);
    }

    protected void injectExtras() {
        if (getArguments() != null && getArguments().containsKey(SUBSCRIPTION_CODE)) {
            code = getArguments().getString(SUBSCRIPTION_CODE);
        }
    }

    protected void init() {
        // Sets the background of the host activity's window, so it affects the whole screen and
        // not just this fragment.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        backButton.setOnClickListener((view) -> {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.onBackFromSubscribePressed();
            }
        });
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The fragment is passed twice: as the host of the billing flow and as the listener for
        // its results.
        storeBilling = StoreBilling.storeBillingFromFragment(this, this);
        send.setOnClickListener((view) -> {
            subscribe();
        });

        // Hidden until the item is found, so no empty price is shown.
        priceTextView.setVisibility(View.GONE);
        waitForSync();
    }

    // Polls until the first sync has finished, then shows the price; stops once the fragment is detached
    private void waitForSync() {
        // The Handler is bound to the calling thread's looper, which is the main thread when
        // called from onCreateView, so the check and refreshUI run on the UI thread. Each retry
        // posts a new Runnable 300 ms later; for a sync that finishes 1 s after the start, the
        // check at 1.2 s is the first to call refreshUI.
        Handler handler = new Handler();
        handler.postDelayed(()->{
            // Ends the polling chain once the fragment is no longer added, so no view is touched
            // after it is removed.
            if (!isAdded()) {
                return;
            }
            // A last update of 0 means no sync has completed yet.
            if (((SyncModel) ContextInfo.getInstance().getSyncManager()).getLastUpdate() == 0) {
                waitForSync();
            } else {
                refreshUI();
            }
        }, 300);
    }

    protected void refreshUI() {
        // Fills inAppItem, which subscribe needs; until this lookup finds the item, tapping send
        // does nothing.
        inAppItem = (InAppItem) ContextInfo.getInstance().getInAppManager().getInApp(code);
        if (inAppItem != null) {
            priceTextView.setText(getString(R.string.campaign_text4, ((InAppManager)ContextInfo.getInstance().getInAppManager()).getPriceAsString(inAppItem)));
            priceTextView.setVisibility(View.VISIBLE);
        } else {
            priceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables the views before forwarding to the host, which must be a StartBaseActivity.
     */
    public void onError(Throwable throwable, String message) {
        setViewsEnabled(true);
        ((StartBaseActivity)getActivity()).onError(throwable, message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException when the host lacks the expected listener; otherwise
        // the host is told that the fragment started.
        if (context instanceof LoginFragment.OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
            onFragmentInteractionListener.onFragmentStarted();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The same check for the overload that receives an Activity.
        if (activity instanceof LoginFragment.OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
            onFragmentInteractionListener.onFragmentStarted();
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Toggles the progress bar, the send button and the host's back navigation together: false
     * shows progress, blocks send and disables back.
     */
    protected void setViewsEnabled(boolean shouldEnable) {
        if (shouldEnable) {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.hideProgressBar();
            }
        } else {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.showProgressBar();
            }
        }

        send.setClickable(shouldEnable);
        ((StartBaseActivity) getActivity()).setBackDisabled(!shouldEnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach skip the host; this is why every use
        // checks for null.
        onFragmentInteractionListener = null;
    }

    public String getDefaultSuccessMsg() {
        return getString(R.string.subscribe_by_code_success);
    }

    //Subscription

    private StoreBilling storeBilling;
    private InAppItem inAppItem;

    private void subscribe() {
        if (inAppItem != null) {
            // Only items whose store is "google", in any letter case, are bought; items from other
            // stores do nothing.
            if (inAppItem.getStore().toLowerCase().equals("google")) {
                // A tracking failure is swallowed, so a JSON error never blocks the purchase.
                try {
                    JSONObject dataObject = new JSONObject()
                            .put("code", inAppItem.getCode())
                            .put("store", "google");
                    ContextInfo.getInstance().getEventsManager().trackEvent(EVENT_SUBSCRIPTION_DEEPLINK_START, dataObject);
                } catch (JSONException ignored) {
                }

                if (storeBilling != null) {
                    if (onFragmentInteractionListener != null) {
                        onFragmentInteractionListener.showProgressBar();
                    }
                    // The result arrives later through onStoreBillingSuccess or
                    // onStoreBillingError.
                    storeBilling.buyItem(inAppItem);
                }
            }
        }
    }

    public void onSuccess(){
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onSubscribeSuccess();
        }
    }

    public void showMessage(final String message) {
        // Posted to the UI thread, so it can be called from any thread; a null or empty message
        // shows nothing.
        getActivity().runOnUiThread(() -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStoreBillingSuccess(InAppItem inAppItem) {
        try {
            // Logs a "subscribed" result, shows the default success text, then notifies the host.
            JSONObject dataObject = new JSONObject()
                    .put("result", "subscribed");
            ContextInfo.getInstance().getEventsManager().trackEvent(EVENT_SUBSCRIPTION_DEEPLINK_RESULT, dataObject);
        } catch (JSONException ignored) {
        }

        showMessage(getDefaultSuccessMsg());
        onSuccess();
    }

    @Override
    public void onStoreBillingError(String msg) {
        try {
            // Logs "failed", hides the progress bar here itself, and shows the message supplied by
            // the store.
            JSONObject dataObject = new JSONObject()
                    .put("result", "failed");
            ContextInfo.getInstance().getEventsManager().trackEvent(EVENT_SUBSCRIPTION_DEEPLINK_RESULT, dataObject);
        } catch (JSONException ignored) {
        }

        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.hideProgressBar();
        }
        showMessage(msg);
    }

    @Override
    public void onStoreServiceInitialized() {

    }

    @Override
    public void onStoreRestoreSuccess(List<InAppItem> list) {
        // A successful restore hides progress and is reported to the host as a subscription
        // success.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.hideProgressBar();
        }
        showMessage(getString(R.string.subscription_restore_success));
        onSuccess();
    }

    @Override
    public void onStoreRestoreError(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing helper together with the fragment.
        if (storeBilling != null) {
            storeBilling.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result first; only results it does not claim go on to the
        // superclass.
        boolean handled = storeBilling.onActivityResult(requestCode, resultCode, data);
        if(!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
