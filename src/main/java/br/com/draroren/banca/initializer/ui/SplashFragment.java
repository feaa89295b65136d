/*
 * Shows the splash layout and tells the host, through OnFragmentListener, when the splash time has
 * passed. Each onResume schedules onSplashFinished on a main-thread Handler after SPLASH_DELAY,
 * and each onPause cancels it. Leaving and returning therefore restarts the full delay instead of
 * firing while the screen is away. onAttach requires the host to implement the interface.
 */
package br.com.draroren.banca.initializer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.draroren.banca.R;

public class SplashFragment extends BaseFragment {

    /**
     * Delay in milliseconds passed to postDelayed.
     */
    public static final long SPLASH_DELAY = 1500L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnFragmentListener onFragmentInteractionListener;

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted again on every resume; the cancel in onPause keeps pending posts from piling up.
        handler.postDelayed(this::onSplashFinished, SPLASH_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void onSplashFinished() {
        // The timer can fire after detach, and then nothing is reported.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onSplashFinished();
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

        void onSplashFinished();
    }
}
