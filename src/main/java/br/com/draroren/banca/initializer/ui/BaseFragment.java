package br.com.draroren.banca.initializer.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    /** The requests the fragment waits on; their answers are dropped once it is detached. */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Called by the host activity when back is pressed.
     *
     * @return true when the fragment handled it
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Enables or disables the fragment's form while a request runs. */
    protected void setViewsEnabled(boolean enabled) {
    }

    public void onError(Throwable e, String message) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            setViewsEnabled(true);
            ((StartBaseActivity) getActivity()).onError(e, message);
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        subscriptions.clear();
    }

    public void showMessage(String message) {
        getActivity().runOnUiThread(() -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
