/*
 * Runs a two-step mobile-operator subscription for one in-app item. On the phone step, the billing
 * object is asked to check the number and request a PIN. On the PIN step, the phone, the typed PIN
 * and the item code are sent to subscribe. Billing callbacks move between steps and finish with a
 * message and onSuccess, while serverPincode, set by the checking callbacks, lets sendPin validate
 * the typed PIN locally. The subscription-only views (price text, terms checkbox and link, footer)
 * are hidden on the phone step and shown on the PIN step.
 */
package br.com.draroren.banca.initializer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.webview.WebViewActivity;
import br.com.draroren.banca.custom.ValidationPolicy;
import br.com.draroren.banca.utils.UiUtils;
import br.com.draroren.banca.utils.validations.PinCodeValidator;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;

public class SubscribeByPhoneFragment extends LoginByPhoneFragment {

    protected AppCompatTextView subscribeSmsPriceMsg;
    protected AppCompatTextView subscribeSmsSignoutMsg;
    protected AppCompatCheckBox subscribeSmsTermsCheckbox;
    protected AppCompatTextView subscribeSmsTermsText;

    protected View subscribeFooterCheckLayout;

    /**
     * Stores the "isPhoneLayout" flag, and stores "inAppItem" only when it is non-null, so a null
     * item leaves that key absent from the arguments.
     */
    public static SubscribeByPhoneFragment newInstance(boolean isPhoneLayout, InAppItem inAppItem) {
        SubscribeByPhoneFragment fragment = new SubscribeByPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPhoneLayout", isPhoneLayout);
        if (inAppItem != null) {
            args.putParcelable("inAppItem", inAppItem);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectViews(View view) {
        // The parent binds the shared views first; the five views bound here are used without null
        // checks in setupPhoneLayout, setupPinLayout and sendPin, so the layout from
        // getLayoutResource must contain all their ids.
        super.injectViews(view);

        subscribeSmsPriceMsg = view.findViewById(R.id.subscribe_sms_price_msg);
        subscribeSmsSignoutMsg = view.findViewById(R.id.subscribe_sms_signout_msg);
        subscribeSmsTermsCheckbox = view.findViewById(R.id.subscribe_sms_terms_checkbox);
        subscribeSmsTermsText = view.findViewById(R.id.subscribe_sms_terms_text);
        subscribeFooterCheckLayout = view.findViewById(R.id.subscribe_footer_check_layout);
    }

    @Override
    public void onMobileOperatorRestoreSuccess() {
        showMessage(getDefaultSuccessMsg());
        onSuccess();
    }

    @Override
    public void onMobileOperatorSubscriptionSuccess() {
        // For items billed through an external web page nothing is finished here. The progress bar
        // is hidden, and pressing OK in the dialog makes the host, cast to SubscribeActivity, swap
        // in a phone-layout LoginByPhoneFragment for the same item.
        if (inAppItem != null && inAppItem.getMethod() == InAppItem.METHOD.EXTERNAL_WEB_PAGE) {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
            UiUtils.showDialog(getActivity(), R.string.subscription_by_external_web_page_title,
                    R.string.subscription_by_external_web_page_msg, R.string.ok,
                    () -> ((SubscribeActivity) getActivity()).onChangeLayout(LoginByPhoneFragment.newInstance(true, inAppItem), false));
        } else {
            showMessage(getDefaultSuccessMsg());
            onSuccess();
        }
    }

    @Override
    public void onMobileOperatorRestoreCheckingSuccess(String pinCode) {
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
        // Kept so that sendPin can compare the typed PIN against the value from the server.
        serverPincode = pinCode;

        // For an existing user the PIN step is built by hand instead of through
        // onShowCorrectLayout. It wires super.sendPin as the send action and makes keyboard Done
        // click send, so this class's terms-checkbox check is not part of that path.
        UiUtils.showDialog(getActivity(), R.string.subscribe_already_user_title,
                R.string.subscribe_already_user, R.string.ok,
                () -> {
                    isPhoneLayout = false;
                    phoneLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    pinLayout.setVisibility(View.VISIBLE);
                    send.setText(R.string.subscribe_button_subscribe_text);
                    ValidationPolicy.validatePinCode(pinEditText, send, () -> super.sendPin());
                    pinEditText.setOnEditorActionListener((view, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            send.performClick();
                            return true;
                        }
                        return false;
                    });
                    // Uses the parent's PIN title, since this class overrides only the phone
                    // title.
                    sectionTitleText.setText(super.getPinLayoutTitle());
                });
    }

    @Override
    public void onMobileOperatorSubscriptionCheckingSuccess(String pinCode) {
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.hideProgressBar();
        serverPincode = pinCode;
        // Unlike the restore case, goes straight to the PIN step with no dialog.
        isPhoneLayout = false;
        onShowCorrectLayout(isPhoneLayout);
    }

    @Override
    protected String getPhoneLayoutTitle() {
        return getString(R.string.subscribe_by_phone_description);
    }

    @Override
    public void sendPhone() {
        // Hides the soft keyboard before the request is started.
        if (phoneEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();
        // Passes the item code, the entered phone text, the billing method and the lower-cased
        // item name.
        mobileBilling.checkAndRequestPinCodeForSubscription(inAppItem.getCode(), phoneEditText.getText().toString(),
            inAppItem.getMethod(), inAppItem.getName().toLowerCase());
    }

    @Override
    protected void setupPhoneLayout() {
        super.setupPhoneLayout();

        // Every subscription-only view is hidden on the phone step; setupPinLayout makes them
        // visible again.
        subscribeSmsPriceMsg.setVisibility(View.GONE);
        subscribeSmsSignoutMsg.setVisibility(View.GONE);
        subscribeSmsTermsCheckbox.setVisibility(View.GONE);
        subscribeSmsTermsText.setVisibility(View.GONE);
        subscribeFooterCheckLayout.setVisibility(View.GONE);
        // The label is the continue text, a single space and the item's price string from
        // InAppManager.
        send.setText(getString(R.string.subscribe_button_continue_text) + " " +
                ((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(inAppItem));
    }

    @Override
    public void sendPin() {
        if (pinEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
        }
        // Accepting the terms comes first: an unchecked box turns the checkbox and the link text
        // to the error color, shows a short toast and sends nothing. The checkbox listener set in
        // setupPinLayout turns the text back to white.
        if (!subscribeSmsTermsCheckbox.isChecked()) {
            subscribeSmsTermsCheckbox.setTextColor(getResources().getColor(R.color.error_color));
            subscribeSmsTermsText.setTextColor(getResources().getColor(R.color.error_color));
            Toast.makeText(getContext(), R.string.subscribe_sms_terms_check_error, Toast.LENGTH_SHORT).show();
        } else if (serverPincode == null || PinCodeValidator.validateIt(pinEditText, serverPincode)) {
            if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();
            mobileBilling.subscribe(phoneEditText.getText().toString(), pinEditText.getText().toString(), inAppItem.getCode());
        }
    }

    @Override
    protected void setupPinLayout() {
        super.setupPinLayout();

        subscribeSmsPriceMsg.setVisibility(View.VISIBLE);
        subscribeSmsSignoutMsg.setVisibility(View.VISIBLE);
        subscribeSmsTermsCheckbox.setVisibility(View.VISIBLE);
        subscribeSmsTermsText.setVisibility(View.VISIBLE);
        subscribeFooterCheckLayout.setVisibility(View.VISIBLE);
        // Shows the item's instructions when non-empty; otherwise the price message resource
        // formatted with the item's price string.
        subscribeSmsPriceMsg.setText(!TextUtils.isEmpty(inAppItem.getInstructions())
                ? inAppItem.getInstructions()
                : getString(R.string.subscribe_sms_price_msg,
                    ((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(inAppItem)));
        // The sign-out message was made visible above and is hidden again here, so it ends up GONE
        // on the PIN step.
        subscribeSmsSignoutMsg.setVisibility(View.GONE);
        send.setText(getString(R.string.subscribe_button_subscribe_text));

        // The unchecked and checked states map to the same secondary color, so the checkbox tint
        // stays the same when toggled.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        ContextInfo.getInstance().getFlavorManager().getSecondaryColor(),
                        ContextInfo.getInstance().getFlavorManager().getSecondaryColor()
                }
        );
        subscribeSmsTermsCheckbox.setSupportButtonTintList(colorStateList);

        subscribeSmsTermsText.setOnClickListener((view) -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.subscribe_terms));
            // The flavor's terms-of-use address gets "?app=android" appended directly.
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getTermsOfUse() + "?app=android");
            startActivity(intent);
        });

        // Any toggle, to checked or unchecked, resets both texts to white and clears the error
        // color set by sendPin.
        subscribeSmsTermsCheckbox.setOnCheckedChangeListener((button, isChecked) -> {
            subscribeSmsTermsCheckbox.setTextColor(getResources().getColor(android.R.color.white));
            subscribeSmsTermsText.setTextColor(getResources().getColor(android.R.color.white));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Billing sees the activity result before the parent's handling.
        mobileBilling.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_subscribe_by_phone;
    }
}
