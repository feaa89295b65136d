/*
 * Variant of the login choice screen that uses fragment_restore. It adds a back button, tinted
 * white, that hands control to the activity's onBackPressed. All five base listeners still apply.
 */
package br.com.draroren.banca.custom;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import br.com.draroren.banca.R;

public class RestoreFragment extends LoginFragment {

    protected ImageView backButton;

    public static RestoreFragment newInstance() {
        RestoreFragment fragment = new RestoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RestoreFragment() {
        // Required empty public constructor
    }

    @Override
    protected void injectViews(View view) {
        // super runs first so the five base views are bound. The restore layout must also contain
        // back_button.
        super.injectViews(view);

        backButton = view.findViewById(R.id.back_button);
    }

    @Override
    protected void init() {
        // super.init wires the base listeners before the back button is set up.
        super.init();

        // Back navigation goes through the activity's own back handling instead of closing the
        // fragment directly.
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_restore;
    }
}
