package br.com.draroren.banca.initializer.ui;

import android.content.Intent;

import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.custom.RestorePaymentWallFragment;
import br.com.draroren.banca.custom.StartActivity;

/**
 * Sign-in options opened from the payment wall ("already a member"); on success it goes back
 * to the caller with RESULT_OK, or opens the caller's EXTRA_FINISH_INTENT.
 */
public class RestorePaymentWallActivity extends StartActivity {

    @Override
    protected void loadInitialFragment() {
        onChangeLayout(RestorePaymentWallFragment.newInstance(), false);
    }

    @Override
    public void onSkipButtonPressed() {
        finish();
    }

    @Override
    protected void onSuccess(boolean success) {
        Intent finishIntent = getIntent().getParcelableExtra(PaymentWallActivity.EXTRA_FINISH_INTENT);
        if (success && finishIntent != null) {
            startActivity(finishIntent);
        } else {
            setResult(success ? RESULT_OK : RESULT_CANCELED);
        }
        finish();
    }
}
