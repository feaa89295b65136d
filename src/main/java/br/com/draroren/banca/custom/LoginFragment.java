/*
 * Login choice screen with five tappable areas: skip, phone, email, CPF and voucher. Each tap is
 * forwarded to the hosting activity through OnFragmentListener. onCreateView inflates
 * getLayoutResource(), then calls injectViews, then init. Subclasses change the layout or add
 * views by overriding those three methods and calling super. Attaching to a host that does not
 * implement OnFragmentListener throws.
 */
package br.com.draroren.banca.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.draroren.banca.R;
import br.com.draroren.banca.initializer.ui.BaseFragment;

public class LoginFragment extends BaseFragment {

    /**
     * These fields are protected so subclasses can reach them. They are only set after injectViews
     * runs inside onCreateView.
     */
    protected View skipLayout;
    protected View emailLoginLayout;
    protected View phoneLoginLayout;
    protected View cpfLoginLayout;
    protected View voucherLoginLayout;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        // Arguments are set to an empty Bundle, so getArguments() is non-null even though nothing
        // is stored in it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is added to the container by
        // the fragment framework.
        View view = inflater.inflate(getLayoutResource(), container, false);
        // Views must be looked up before init, because init attaches listeners to them. Any layout
        // returned by getLayoutResource must contain all five IDs, or init fails on a null view.
        injectViews(view);
        init();
        return view;
    }

    protected void injectViews(View view) {
        skipLayout = view.findViewById(R.id.bottom_layout);
        phoneLoginLayout = view.findViewById(R.id.phone_login_layout);
        emailLoginLayout = view.findViewById(R.id.email_login_layout);
        cpfLoginLayout = view.findViewById(R.id.cpf_login_layout);
        voucherLoginLayout = view.findViewById(R.id.voucher_login_layout);
    }

    protected void init() {
        // Replaces the whole hosting window's background, not just this fragment's view.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);

        skipLayout.setOnClickListener(v -> onSkipButtonPressed());
        phoneLoginLayout.setOnClickListener(v -> onPhoneLoginButtonPressed());
        emailLoginLayout.setOnClickListener(v -> onEmailLoginButtonPressed());
        cpfLoginLayout.setOnClickListener(v -> onCpfLoginButtonPressed());
        voucherLoginLayout.setOnClickListener(v -> onVoucherLoginButtonPressed());
    }

    public void onSkipButtonPressed() {
        // The listener is null after onDetach, so taps that arrive then are ignored.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onSkipButtonPressed();
        }
    }

    public void onPhoneLoginButtonPressed() {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onLoginByPhonePressed();
        }
    }

    public void onEmailLoginButtonPressed() {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onLoginByEmailPressed();
        }
    }

    public void onCpfLoginButtonPressed() {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onLoginByCpfPressed();
        }
    }

    public void onVoucherLoginButtonPressed() {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onLoginByVoucherPressed();
        }
    }

    /**
     * The host activity. It is set in onAttach, used by the button handlers and cleared in
     * onDetach.
     */
    private OnFragmentListener onFragmentInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads apply the same rule: the host must implement OnFragmentListener.
        // Otherwise a RuntimeException is thrown. When the host does implement it, the host is
        // told right away that the login fragment has started.
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
            onFragmentInteractionListener.onLoginFragmentStarted();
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
            onFragmentInteractionListener.onLoginFragmentStarted();
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment no longer holds the activity once detached.
        onFragmentInteractionListener = null;
    }

    /**
     * Subclasses override this to swap the layout while keeping the same view IDs and listeners.
     */
    protected int getLayoutResource() {
        return R.layout.fragment_login;
    }

    /**
     * Callbacks the host implements. There is one per tappable area, plus onLoginFragmentStarted,
     * which is sent on attach.
     */
    public interface OnFragmentListener {

        void onLoginByPhonePressed();

        void onLoginByEmailPressed();

        void onSkipButtonPressed();

        void onLoginFragmentStarted();

        void onLoginByVoucherPressed();

        void onLoginByCpfPressed();
    }

}
