/*
 * Logs the user in with a CPF or CNPJ document. ValidationPolicy wires the field and send button,
 * and sendLogin posts the digits to the user repository. A returned user's token is then stored
 * through the user manager and a sync runs; only a successful sync shows the success message and
 * calls onLoginSuccess on the host. Every request joins subscriptions, and each failure goes
 * through onError, which enables the form again. The host must implement OnFragmentListener, and
 * setViewsEnabled also casts it to StartBaseActivity.
 */
package br.com.draroren.banca.initializer.ui;

import android.content.Context;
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
import br.com.draroren.banca.custom.ValidationPolicy;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;

import rx.functions.Action1;

public class LoginByCpfFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach. When it is null, onSubscribeUserLogin drops the
     * answer.
     */
    private OnFragmentListener onFragmentInteractionListener;

    protected EditText cpfEditText;

    protected Button send;

    protected ImageView backButton;

    public static LoginByCpfFragment newInstance() {
        LoginByCpfFragment fragment = new LoginByCpfFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_cpf, container, false);
        injectViews(view);
        init();
        return view;
    }

    private void injectViews(View view) {
        cpfEditText = view.findViewById(R.id.cpf_edit_text);
        send = view.findViewById(R.id.send);
        backButton = view.findViewById(R.id.back_button);
    }

    private void init() {
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        // The login runs as the callback passed here, and it reads the field's text at the moment
        // it fires.
        ValidationPolicy.validateCPFCNPJ(cpfEditText, send,
                () -> sendLogin(cpfEditText.getText().toString()));
        // The keyboard's done action clicks send, so it goes through the button's own click
        // handling instead of calling sendLogin directly.
        cpfEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }

            return false;
        });
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    private void sendLogin(String document) {
        // The form is disabled for the whole request chain. Only the error paths, through onError,
        // enable it again.
        setViewsEnabled(false);
        // The server keeps the document as digits only
        subscriptions.add(Repository.with().forUser().loginCpf(document.replaceAll("[^0-9]", ""))
                .subscribe(this::onSubscribeUserLogin,
                        e -> onError(e, getString(R.string.error_default))));
    }

    public String getDefaultSuccessMsg() {
        return getString(R.string.login_cpf_success);
    }

    private void onSubscribeUserLogin(User user) {
        if (onFragmentInteractionListener == null) {
            return;
        }
        // A null user is treated as a failure and shows the default error message.
        if (user == null) {
            onError(null, getString(R.string.error_default));
            return;
        }
        // Chain of three steps: store the token, then sync through onTokenUpdate, then run the
        // success block. Each step starts only after the previous one has emitted.
        subscriptions.add(ContextInfo.getInstance().getUserManager()
                .setUserToken(user.getToken())
                .subscribe(onTokenUpdate(() -> {
                    showMessage(getDefaultSuccessMsg());
                    onFragmentInteractionListener.onLoginSuccess();
                }), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError(e, getString(R.string.error_default));
                    }
                }));
    }

    /**
     * Builds the action run once the token is stored. It ignores the Boolean it receives and
     * starts a sync, which is also added to subscriptions.
     */
    private Action1<Boolean> onTokenUpdate(final Runnable runnable) {
        return aBoolean -> subscriptions.add(ContextInfo.getInstance().getSyncManager()
                .sync()
                .subscribe(synced -> {
                    // A sync result of true with the activity present runs the block on the UI
                    // thread. False reports the default error. True after the fragment has left
                    // its activity does nothing.
                    if (synced && runnable != null && getActivity() != null) {
                        getActivity().runOnUiThread(runnable);
                    } else if (!synced) {
                        onError(null, getString(R.string.error_default));
                    }
                }, e -> onError(e, getString(R.string.error_default))));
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
    protected void setViewsEnabled(boolean enabled) {
        // The progress bar goes through the host and is skipped once the host is detached.
        if (onFragmentInteractionListener != null) {
            if (enabled) {
                onFragmentInteractionListener.hideProgressBar();
            } else {
                onFragmentInteractionListener.showProgressBar();
            }
        }
        // The send button stops taking taps, and back is blocked in the host while disabled.
        send.setClickable(enabled);
        ((StartBaseActivity) getActivity()).setBackDisabled(!enabled);
        cpfEditText.setEnabled(enabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, a login answer that arrives late stops at the null check in
        // onSubscribeUserLogin.
        onFragmentInteractionListener = null;
    }

    public interface OnFragmentListener {

        void onLoginSuccess();

        void showProgressBar();

        void hideProgressBar();
    }

}
