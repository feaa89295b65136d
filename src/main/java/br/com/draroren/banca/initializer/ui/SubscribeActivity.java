/*
 * Starts a subscription flow for one in-app item passed in the launching intent, reusing the start
 * screen's machinery but opening a phone subscription fragment instead of the splash. Without the
 * item the activity finishes at once; any outcome sets a result and opens the plan screen.
 */
package br.com.draroren.banca.initializer.ui;

import android.content.Intent;
import android.os.Bundle;

import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.custom.StartActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.model.InAppItem;

public class SubscribeActivity extends StartActivity {
    public static final String TARGET_IN_APP_ITEM = "inAppItem";
    protected InAppItem inAppItem;

    /**
     * The item is read before super's extras; loadInitialFragment runs afterwards in init and
     * needs it.
     */
    protected void injectExtras() {
        Bundle args = this.getIntent().getExtras();
        if (args != null && args.containsKey("inAppItem")) {
            this.inAppItem = (InAppItem) args.getParcelable("inAppItem");
        }

        super.injectExtras();
    }

    protected void loadInitialFragment() {
        if (this.inAppItem == null) {
            this.finish();
        } else {
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_SCREEN");
            this.onChangeLayout(SubscribeByPhoneFragment.newInstance(true, this.inAppItem), false);
        }
    }

    /**
     * Sets RESULT_OK or RESULT_CANCELED, then opens the plan screen and finishes on both outcomes.
     */
    protected void onSuccess(boolean success) {
        if (success) {
            this.setResult(-1);
        } else {
            this.setResult(0);
        }

        Intent intent = new Intent(this, UserPlanActivity.class);
        this.startActivityForResult(intent, 58482);
        this.finish();
    }

    public void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
