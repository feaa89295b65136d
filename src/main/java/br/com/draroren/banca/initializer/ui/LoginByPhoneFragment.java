/*
 * Runs a two-step phone login through MobileOperatorBilling, with this fragment as its listener.
 * In the phone step the number is validated, and sendPhone asks the billing object to check the
 * line and request a PIN. The onMobileOperatorRestoreCheckingSuccess callback stores the returned
 * message as serverPincode, clears isPhoneLayout and switches to the PIN step. In the PIN step
 * sendPin compares the entry with serverPincode when one is known, then calls restore with the
 * phone and PIN; either success callback shows a toast and tells the host. isPhoneLayout decides
 * which layout is visible and how the bottom resend area behaves, and the layout resource and
 * titles can be overridden.
 */
package br.com.draroren.banca.initializer.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.draroren.banca.R;
import br.com.draroren.banca.custom.ValidationPolicy;
import br.com.draroren.banca.utils.validations.PinCodeValidator;

import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBilling;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBillingListener;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.ACTION_TYPE;

public class LoginByPhoneFragment extends BaseFragment implements MobileOperatorBillingListener {

    public static final int DDD_MAX_LENGTH = 2;

    public static final String TARGET_IS_PHONE_LAYOUT = "isPhoneLayout";

    public static final String TARGET_IN_APP_ITEM = "inAppItem";

    /**
     * Set in onAttach and cleared in onDetach; every use checks for null because billing callbacks
     * can come after detach.
     */
    protected OnFragmentListener onFragmentInteractionListener;

    protected View root;

    protected View bottomLayout;

    protected View phoneLayout;

    protected View pinLayout;

    protected EditText phoneEditText;

    protected EditText pinEditText;

    protected Button send;

    protected ImageView backButton;

    protected TextView sectionTitleText;

    protected TextView signInTextView;

    protected View signInLayout;

    protected MobileOperatorBilling mobileBilling;

    /**
     * Chooses the step: read from the arguments, set to false once a PIN has been requested, and
     * read again by the layout listener on every pass.
     */
    protected boolean isPhoneLayout;

    protected InAppItem inAppItem;

    /**
     * PIN text received from the billing check; while it is null, sendPin skips the local
     * comparison and goes straight to restore.
     */
    protected String serverPincode;

    public static LoginByPhoneFragment newInstance(boolean isPhoneLayout, InAppItem inAppItem) {
        LoginByPhoneFragment fragment = new LoginByPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean(TARGET_IS_PHONE_LAYOUT, isPhoneLayout);
        // The item is stored only when non-null, so in that case injectExtras leaves inAppItem
        // null.
        if(inAppItem != null) {
            args.putParcelable(TARGET_IN_APP_ITEM, inAppItem);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout comes from getLayoutResource so a subclass can supply its own. The order
        // below matters because init reads isPhoneLayout, which injectExtras sets.
        View view = inflater.inflate(getLayoutResource(), container, false);
        injectViews(view);
        injectExtras();
        init();
        return view;
    }

    protected void injectViews(View view) {
        root = view.findViewById(R.id.root);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        phoneLayout = view.findViewById(R.id.phone_login_layout);
        pinLayout = view.findViewById(R.id.phone_pin_login_layout);
        phoneEditText = view.findViewById(R.id.phone_edit_text);
        pinEditText = view.findViewById(R.id.pin_edit_text);
        send = view.findViewById(R.id.send);
        backButton = view.findViewById(R.id.back_button);
        sectionTitleText = view.findViewById(R.id.text_section_title);
        signInTextView = view.findViewById(R.id.sign_in_text_view);
        signInLayout = view.findViewById(R.id.sign_in_layout);
    }

    /**
     * Missing arguments or keys keep the defaults, false and null, so the PIN step is shown.
     * Example: newInstance(true, null) gives isPhoneLayout true and inAppItem null.
     */
    protected void injectExtras(){
        Bundle args;
        if ((args = getArguments()) != null) {
            if(args.containsKey(TARGET_IS_PHONE_LAYOUT)){
                isPhoneLayout = args.getBoolean(TARGET_IS_PHONE_LAYOUT);
            }

            if(args.containsKey(TARGET_IN_APP_ITEM)){
                inAppItem = args.getParcelable(TARGET_IN_APP_ITEM);
            }
        }
    }


    protected void init() {
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        onShowCorrectLayout(isPhoneLayout);
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // A new billing object is made on each view creation, and this fragment receives all its
        // callbacks.
        mobileBilling = new MobileOperatorBilling(getActivity(), this);
        // Hides the bottom layout while the soft keyboard takes more than 15 percent of the root
        // view height, for example 700 of 2000 pixels against a 300 threshold. Otherwise the phone
        // step keeps it INVISIBLE, holding its space but hiding the resend action, and the PIN
        // step shows it.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int screenHeight = root.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;
            if (keypadHeight > screenHeight * 0.15) {
                bottomLayout.setVisibility(View.GONE);
            } else if(isPhoneLayout){
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        // The bottom layout is the resend action: it requests a new PIN with the number still held
        // in phoneEditText, even though the phone layout is gone.
        bottomLayout.setOnClickListener(v -> {
            showMessage(getString(R.string.login_resend_pin_code));
            sendPhone();
        });

        // Null-checked because a layout from an overridden getLayoutResource may not contain the
        // sign-in text.
        if(signInTextView != null) {
            signInTextView.setOnClickListener(v -> {
                if (onFragmentInteractionListener != null) {
                    onFragmentInteractionListener.onSignInClicked();
                }
            });
        }
    }

    public void onError(Throwable e, String message) {
        // Re-enables the views before handing the error to the host, which must be a
        // StartBaseActivity for the cast to succeed.
        setViewsEnabled(true);
        ((StartBaseActivity) getActivity()).onError(e, message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    protected void setViewsEnabled(boolean enabled){
        if(enabled){
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.hideProgressBar();
            }
        } else {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.showProgressBar();
            }
        }
        // The send button is made unclickable rather than disabled, and host back navigation is
        // blocked while the inputs are off.
        send.setClickable(enabled);
        ((StartBaseActivity) getActivity()).setBackDisabled(!enabled);
        phoneEditText.setEnabled(enabled);
        pinEditText.setEnabled(enabled);
        bottomLayout.setEnabled(enabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    /**
     * Each call rewires the send button and editor action for the step shown, since both steps
     * share one send button and one title view.
     */
    protected void onShowCorrectLayout(boolean isPhoneLayout){
        if(isPhoneLayout){
            onShowPhoneLayout();
        } else {
            onShowPinLayout();
        }
    }

    private void onShowPhoneLayout(){
        phoneLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the layout's space, matching what the layout listener
        // chooses for the phone step.
        bottomLayout.setVisibility(View.INVISIBLE);
        pinLayout.setVisibility(View.GONE);
        if(signInLayout != null) {
            signInLayout.setVisibility(View.VISIBLE);
        }
        setupPhoneLayout();
    }

    private void onShowPinLayout(){
        phoneLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        pinLayout.setVisibility(View.VISIBLE);
        if(signInLayout != null) {
            signInLayout.setVisibility(View.GONE);
        }
        setupPinLayout();
    }

    public String getDefaultSuccessMsg() {
        return getString(R.string.login_mobileoperator_success);

    }

    /**
     * Restore and subscription success end the same way: a toast, then the host's onLoginSuccess.
     */
    @Override
    public void onMobileOperatorRestoreSuccess() {
        showMessage(getDefaultSuccessMsg());
        onSuccess();
    }

    @Override
    public void onMobileOperatorSubscriptionSuccess() {
        showMessage(getDefaultSuccessMsg());
        onSuccess();
    }

    @Override
    public void onMobileOperatorSubscriptionCheckingSuccess(String message){

    }

    @Override
    public void onMobileOperatorRestoreCheckingSuccess(String message) {
        if(onFragmentInteractionListener != null){
            onFragmentInteractionListener.hideProgressBar();
        }
        // The billing message is kept as the expected PIN; the progress bar shown by sendPhone is
        // hidden before switching to the PIN step.
        serverPincode = message;
        isPhoneLayout = false;
        onShowCorrectLayout(isPhoneLayout);
    }

    @Override
    public void onMobileOperatorCancelledSuccess() {

    }

    @Override
    public void onMobileOperatorError(String message, ACTION_TYPE action_type) {
        // Hides the progress bar shown by sendPhone or sendPin and shows the billing message as a
        // toast.
        if(onFragmentInteractionListener != null){
            onFragmentInteractionListener.hideProgressBar();
        }
        if(message.equals(getString(R.string.subscription_does_not_exist_error))){
            showMessage(message);
        } else {
            showMessage(message);
        }

    }

    public void onSuccess() {
        if(onFragmentInteractionListener != null){
            onFragmentInteractionListener.onLoginSuccess();
        }
    }

    public void showMessage(String message) {
        // Posts to the UI thread since billing callbacks may not run on it; a null or empty
        // message shows nothing.
        getActivity().runOnUiThread(() -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void setupPhoneLayout(){
        ValidationPolicy.validatePhoneNumber(phoneEditText, send, this::sendPhone);
        phoneEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }

            return false;
        });
        sectionTitleText.setText(getPhoneLayoutTitle());
    }

    protected String getPhoneLayoutTitle(){
        return getString(R.string.login_mobileoperator_phone_title);
    }

    /**
     * Hides the keyboard using the field's window token, then shows the progress bar that the
     * checking-success or error callback hides.
     */
    public void sendPhone() {
        if(phoneEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
        if(onFragmentInteractionListener != null){
            onFragmentInteractionListener.showProgressBar();
        }
        mobileBilling.checkAndRequestPinCodeForRestore(phoneEditText.getText().toString());
    }

    protected void setupPinLayout(){
        ValidationPolicy.validatePinCode(pinEditText, send, this::sendPin);
        pinEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }

            return false;
        });
        sectionTitleText.setText(getPinLayoutTitle());
    }

    protected String getPinLayoutTitle(){
        return getString(R.string.login_mobileoperator_sms_title);
    }

    public void sendPin() {
        if(pinEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
        }
        // With a known server PIN, restore is called only when PinCodeValidator accepts the entry;
        // otherwise nothing more happens here and no progress bar is shown.
        if(serverPincode == null || PinCodeValidator.validateIt(pinEditText,serverPincode)) {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.showProgressBar();
            }
            mobileBilling.restore(phoneEditText.getText().toString(),
                    pinEditText.getText().toString());
        }
    }

    /**
     * Overridable so a subclass can reuse this flow with another layout; that layout needs the ids
     * bound in injectViews, apart from the null-checked sign-in views.
     */
    protected int getLayoutResource(){
        return R.layout.fragment_login_by_phone;
    }

    /**
     * Host contract; showProgressBar and hideProgressBar bracket each billing request.
     */
    public interface OnFragmentListener {

        void onLoginSuccess();

        void showProgressBar();

        void hideProgressBar();

        void onSignInClicked();

    }

}
