/*
 * Shows a voucher entry screen and redeems the typed code for the current user through the voucher
 * repository. The send button, wired by ValidationPolicy, and the keyboard's Done key both lead to
 * sendVoucher, which disables the inputs and subscribes to the redemption. An OFFERS_SUBSCRIPTION
 * result opens the payment wall, and a RESULT_OK from it counts as a login. Any other action runs
 * a sync first and then reports success. The host activity must implement OnFragmentListener,
 * which onAttach enforces, and it receives progress-bar and success callbacks.
 */
package br.com.draroren.banca.initializer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.repository.Repository;
import br.com.draroren.banca.authenticated.voucher.VOUCHER_ACTION_TYPE;
import br.com.draroren.banca.authenticated.voucher.VoucherAction;
import br.com.draroren.banca.custom.ValidationPolicy;
import br.com.draroren.banca.initializer.inapp.InAppModel;

import com.draroren.content.base.ContextInfo;

public class LoginByVoucherFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read in onCreateView; if the key or the arguments
     * are missing, the back button is hidden.
     */
    public static final String TARGET_HAS_BACK_BUTTON = "hasBackButton";

    /**
     * Request code for the payment wall opened after an OFFERS_SUBSCRIPTION voucher;
     * onActivityResult matches on it, and other codes go to super.
     */
    public static final int PAYMENT_WALL_ACTIVITY_TAG = 58885;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every callback checks it because
     * redemption and sync results can arrive after detach.
     */
    private OnFragmentListener onFragmentInteractionListener;

    protected EditText voucherEditText;

    protected Button send;

    protected ImageView backButton;

    protected boolean hasBackButton;

    /**
     * @param hasBackButton true when the screen was opened over another one (the login chooser) it can go back to
     */
    public static LoginByVoucherFragment newInstance(boolean hasBackButton) {
        LoginByVoucherFragment fragment = new LoginByVoucherFragment();
        Bundle args = new Bundle();
        args.putBoolean(TARGET_HAS_BACK_BUTTON, hasBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_voucher, container, false);
        voucherEditText = view.findViewById(R.id.voucher_edit_text);
        send = view.findViewById(R.id.send);
        backButton = view.findViewById(R.id.back_button);
        // Null arguments give false, so a fragment built without newInstance shows no back button.
        hasBackButton = getArguments() != null && getArguments().getBoolean(TARGET_HAS_BACK_BUTTON);
        init();
        return view;
    }

    private void init() {
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        // The lambda is the action given to ValidationPolicy for the send button; the code is
        // trimmed first, so "  AB12 " is sent as "AB12".
        ValidationPolicy.validateVoucher(voucherEditText, send,
                () -> sendVoucher(voucherEditText.getText().toString().trim()));
        voucherEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the keyboard goes through performClick, so it takes the same path as tapping
            // send, including whatever ValidationPolicy attached to the button.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }

            return false;
        });
        backButton.setVisibility(hasBackButton ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    private void sendVoucher(String voucherCode) {
        // Inputs are locked before the request so a second redemption cannot start while one is
        // pending.
        setViewsEnabled(false);
        subscriptions.add(Repository.with().forVoucher()
                .redeem(ContextInfo.getInstance().getUserManager().getUser().getToken(), voucherCode)
                .subscribe(this::onVoucherRedeemed, e -> onError(e, getString(R.string.login_voucher_error))));
    }

    private void onVoucherRedeemed(VoucherAction voucherAction) {
        // A result that arrives after detach is dropped.
        if (onFragmentInteractionListener == null) {
            return;
        }
        // A null action is reported with the same message as a failed request.
        if (voucherAction == null) {
            onError(null, getString(R.string.login_voucher_error));
        } else if (voucherAction.getAction() == VOUCHER_ACTION_TYPE.OFFERS_SUBSCRIPTION) {
            // The subscription does not fix which thread this callback runs on, so the UI work is
            // posted to the main thread; views are unlocked so the user can try again if the wall
            // returns without RESULT_OK.
            getActivity().runOnUiThread(() -> {
                setViewsEnabled(true);
                startActivityForResult(InAppModel.getPaymentWallActivity(getContext(), null), PAYMENT_WALL_ACTIVITY_TAG);
            });
        } else {
            // Every action type other than OFFERS_SUBSCRIPTION counts as redeemed.
            syncAndFinish();
        }
    }

    private void syncAndFinish() {
        subscriptions.add(ContextInfo.getInstance().getSyncManager().sync().subscribe(synced -> {
            // The sync emits a boolean, and false is treated as a failure.
            if (!synced) {
                onError(null, getString(R.string.error_default));
            } else if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showMessage(getString(R.string.login_voucher_success));
                    // Checked again inside the runnable because the fragment can detach between
                    // posting and running.
                    if (onFragmentInteractionListener != null) {
                        onFragmentInteractionListener.onLoginSuccess();
                    }
                });
            }
        }, e -> onError(e, getString(R.string.error_default))));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAYMENT_WALL_ACTIVITY_TAG) {
            // A cancelled payment wall does nothing here, and the voucher screen stays open and
            // enabled.
            if (resultCode == Activity.RESULT_OK && onFragmentInteractionListener != null) {
                onFragmentInteractionListener.onLoginSuccess();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setViewsEnabled(boolean enabled) {
        // The host spinner is shown exactly while the inputs are disabled.
        if (onFragmentInteractionListener != null) {
            if (enabled) {
                onFragmentInteractionListener.hideProgressBar();
            } else {
                onFragmentInteractionListener.showProgressBar();
            }
        }
        // Send only stops taking clicks, and its enabled state is left alone; the next line casts
        // the host to StartBaseActivity, so any other host throws ClassCastException.
        send.setClickable(enabled);
        ((StartBaseActivity) getActivity()).setBackDisabled(!enabled);
        voucherEditText.setEnabled(enabled);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails immediately.
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    public interface OnFragmentListener {

        void onLoginSuccess();

        void showProgressBar();

        void hideProgressBar();
    }

}
