/*
 * Signs a user in with email and password, or starts a password reset for the typed email. The
 * host activity must implement OnFragmentListener and be a StartBaseActivity. onCreateView
 * inflates the layout, binds the views and wires the handlers, with ValidationPolicy gating the
 * send button toward sendLogin and the bottom layout toward forgotPassword. A login is a chain of
 * Rx calls: the repository login yields a User, its token is stored through the user manager, and
 * a sync follows. Only a true sync result shows the success toast and tells the host. Each request
 * first disables the inputs, and each shown subscription is added to the inherited subscriptions
 * collection.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.draroren.banca.R;
import br.com.draroren.banca.custom.ValidationPolicy;
import br.com.draroren.banca.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.SERVICES_ERROR;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;

import rx.functions.Action1;

public class LoginByEmailFragment extends BaseFragment {

    /**
     * Host callbacks, set in onAttach and cleared in onDetach; every use checks for null because
     * Rx results can arrive after the fragment has detached.
     */
    private OnFragmentListener onFragmentInteractionListener;

    protected View root;

    protected View bottomLayout;

    protected EditText emailEditText;

    protected EditText passwordEditText;

    protected Button send;

    protected ImageView backButton;

    protected TextView signInTextView;

    public static LoginByEmailFragment newInstance() {
        LoginByEmailFragment fragment = new LoginByEmailFragment();
        Bundle args = new Bundle();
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
        View view = inflater.inflate(R.layout.fragment_login_by_email, container, false);
        // Views must be bound before init, which dereferences the bound fields while wiring
        // listeners.
        injectViews(view);
        init();
        return view;
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        emailEditText = view.findViewById(R.id.email_edit_text);
        passwordEditText = view.findViewById(R.id.password_edit_text);
        send = view.findViewById(R.id.send);
        backButton = view.findViewById(R.id.back_button);
        signInTextView = view.findViewById(R.id.sign_in_text_view);
    }

    private void init() {
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        // The lambda reads both fields when it runs, so the login uses the text present at submit
        // time, not at wiring time.
        ValidationPolicy.validateLogin(emailEditText, send, () -> {
            sendLogin(emailEditText.getText().toString(),
                    passwordEditText.getText().toString());
        });
        // The same email field also gates the bottom layout, which here acts as the
        // forgot-password trigger.
        ValidationPolicy.validateLogin(emailEditText, bottomLayout, this::forgotPassword);
        // Pressing Done on the password keyboard goes through send.performClick, so a keyboard
        // submit passes the same gate as a tap; returning true consumes the action.
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send.performClick();
                return true;
            }

            return false;
        });
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Runs on every layout pass to hide the bottom layout while the soft keyboard is up.
        // Example: root view height 2000 and visible frame bottom 1300 give keypadHeight 700,
        // above the 300 threshold, so GONE; a 120 pixel navigation bar alone stays under 300, so
        // VISIBLE.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int screenHeight = root.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;
            if (keypadHeight > screenHeight * 0.15) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        signInTextView.setOnClickListener(v -> {
            if(onFragmentInteractionListener != null) {
                onFragmentInteractionListener.onSignInClicked();
            }
        });
    }

    private void sendLogin(String email, String password) {
        // Disabling first stops a second tap from starting a parallel login while this one is
        // pending.
        setViewsEnabled(false);
        subscriptions.add(Repository.with().forUser().login(email, password)
                .subscribe(this::onSubscribeUserLogin,
                        e -> onError(e, getString(R.string.error_default))));
    }

    protected void forgotPassword(){
        setViewsEnabled(false);
        // Sends the email currently in the field; a Boolean result goes to
        // onSubscribeUserResetPassword and any failure goes to onError.
        subscriptions.add(Repository.with().forUser()
                .resetPassword(emailEditText.getText().toString(), 13)
                .subscribe(this::onSubscribeUserResetPassword,
                        e -> onError(e, getString(R.string.error_default))));
    }

    public void onError(Throwable e, String message) {
        setViewsEnabled(true);
        if (e instanceof ServicesErrorException
                && ((ServicesErrorException) e).getErrorDetail().equals(SERVICES_ERROR.USER_NOT_FOUND)) {
            ((StartBaseActivity) getActivity()).onError(e, message);
        } else {
            ((StartBaseActivity) getActivity()).onError(e, message);
        }
    }

    public String getDefaultSuccessMsg() {
        return getString(R.string.login_email_success);
    }

    /**
     * Stops without further work when the user is null or the host has detached. Otherwise the
     * token is stored, onTokenUpdate then starts the sync, and the runnable given here runs only
     * after the sync emits true.
     */
    private void onSubscribeUserLogin(User user) {
        if(user == null || onFragmentInteractionListener == null){
            return;
        }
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
     * Posts to the UI thread because it is called from Rx callbacks; a null or empty message shows
     * no toast.
     */
    public void showMessage(String message) {
        getActivity().runOnUiThread(()->{
            if (message != null && !message.isEmpty()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Ignores the emitted Boolean: any value from setUserToken starts a sync, whose result is
     * judged by onSyncSubscribe and whose failure goes to onError.
     */
    private Action1<Boolean> onTokenUpdate(final Runnable runnable){
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                subscriptions.add(ContextInfo.getInstance().getSyncManager()
                        .sync()
                        .subscribe(onSyncSubscribe(runnable), e ->
                                onError(e, getString(R.string.error_default))));
            }
        };
    }

    /**
     * True runs the success runnable when one is given; false reports the default error with a
     * null throwable, which also re-enables the views.
     */
    private Action1<Boolean> onSyncSubscribe(final Runnable runnable){
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean && runnable != null){
                    runnable.run();
                } else if (!aBoolean) {
                    onError(null, getString(R.string.error_default));
                }

            }
        };
    }

    /**
     * Runs on the UI thread. On success the host progress bar is shown while the dialog is up, and
     * the dialog's OK action calls setViewsEnabled(true), which hides the bar and re-enables the
     * inputs.
     */
    protected void onSubscribeUserResetPassword(Boolean isSuccess){
        getActivity().runOnUiThread(() -> {
            if(isSuccess) {
                if (onFragmentInteractionListener != null) {
                    onFragmentInteractionListener.showProgressBar();
                }

                UiUtils.showDialog(getActivity(),
                        R.string.login_email_reset_password_title,
                        R.string.login_email_reset_password_msg,
                        R.string.ok,
                        () -> setViewsEnabled(true));
            } else {
                onError(null, getString(R.string.error_default));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads enforce the same contract: a host that does not implement
        // OnFragmentListener fails at attach time with a RuntimeException.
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
        // The send button is made unclickable rather than disabled, and back navigation is blocked
        // through the host for as long as the inputs are off.
        send.setClickable(enabled);
        ((StartBaseActivity) getActivity()).setBackDisabled(!enabled);
        emailEditText.setEnabled(enabled);
        passwordEditText.setEnabled(enabled);
        bottomLayout.setEnabled(enabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes late Rx or dialog callbacks skip host calls instead of
        // reaching a detached activity.
        onFragmentInteractionListener = null;
    }

    /**
     * Implemented by the host activity; showProgressBar and hideProgressBar bracket each request,
     * and onSignInClicked comes from the sign-in text.
     */
    public interface OnFragmentListener {

        void onLoginSuccess();

        void showProgressBar();

        void hideProgressBar();

        void onSignInClicked();
    }

}
