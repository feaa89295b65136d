package br.com.draroren.banca.initializer.ui;

import br.com.draroren.banca.custom.RestoreFragment;
import br.com.draroren.banca.custom.StartActivity;

/**
 * Sign-in options opened from Settings to restore a purchase or account.
 */
public class RestoreActivity extends StartActivity {

    @Override
    protected void loadInitialFragment() {
        onChangeLayout(RestoreFragment.newInstance(), false);
    }

    @Override
    public void onSkipButtonPressed() {
        finish();
    }
}
