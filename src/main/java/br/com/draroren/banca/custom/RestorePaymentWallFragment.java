/*
 * Another restore-style login screen with behavior identical to RestoreFragment. It inflates the
 * same fragment_restore layout, binds the same back_button, and forwards back taps to the
 * activity's onBackPressed. It does this on top of the five base listeners.
 */
package br.com.draroren.banca.custom;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import br.com.draroren.banca.R;

public class RestorePaymentWallFragment extends LoginFragment {

    protected ImageView backButton;

    public static RestorePaymentWallFragment newInstance() {
        RestorePaymentWallFragment fragment = new RestorePaymentWallFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RestorePaymentWallFragment() {
        // Required empty public constructor
    }

    @Override
    protected void injectViews(View view) {
        // super binds the base views first. This layout must also provide back_button.
        super.injectViews(view);

        backButton = view.findViewById(R.id.back_button);
    }

    @Override
    protected void init() {
        // Base listeners are attached before the back button's listener and its white SRC_ATOP
        // tint.
        super.init();

        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_restore;
    }
}
