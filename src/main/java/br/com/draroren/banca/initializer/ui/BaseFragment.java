package br.com.draroren.banca.initializer.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Called by the host activity when back is pressed.
     *
     * @return true when the fragment handled it
     */
    public boolean onBackPressed() {
        return false;
    }
}
