/*
 * Works as a step with no UI of its own: on first creation it launches PaymentWallActivity with
 * IS_FREE_COMSUME_EXTRA set to false, and it shows only an empty FrameLayout. The activity result
 * decides what happens next. RESULT_OK with an attached host calls onSubscribeSuccess, and every
 * other outcome pops this fragment off the back stack. The host must implement OnFragmentListener.
 */
package br.com.draroren.banca.initializer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;

/**
 * The "sign in / subscribe" step of the start flow: runs the payment wall screen
 * and reports a subscription to the host, or goes back when the user leaves it.
 */
public class PaymentWallFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult; other codes go to super.
     */
    public static final int PAYMENT_WALL_ACTIVITY_TAG = 58884;

    private OnFragmentListener onFragmentInteractionListener;

    public static PaymentWallFragment newInstance() {
        PaymentWallFragment fragment = new PaymentWallFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the wall is already running and its result is
        // still delivered, so launching again would stack a second wall.
        if (savedInstanceState == null) {
            Intent intent = new Intent(getContext(), PaymentWallActivity.class);
            intent.putExtra(PaymentWallActivity.IS_FREE_COMSUME_EXTRA, false);
            startActivityForResult(intent, PAYMENT_WALL_ACTIVITY_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A blank placeholder view, since the payment wall activity is the real screen.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PAYMENT_WALL_ACTIVITY_TAG) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onSubscribeSuccess();
        } else if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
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
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    public interface OnFragmentListener {

        void onSubscribeSuccess();
    }
}
