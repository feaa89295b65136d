/*
 * Start screen for deep links. When the URI has a code query value, it shows progress and uses
 * SubscribeByCodeFragment with that code instead of the normal login fragment. It listens for that
 * fragment's callbacks. Success is reported through onSuccess(true). Back from the subscribe
 * screen hides the keyboard and returns either to the base login fragment or to the main screen,
 * depending on the stored InitialSyncPreferences flag. startMainActivity sends users with a
 * FREEMIUM access plan back to getLoginFragment instead of the main screen.
 */
package br.com.draroren.banca.custom;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import br.com.draroren.banca.initializer.sync.InitialSyncPreferences;
import br.com.draroren.banca.initializer.ui.StartBaseActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class StartFromDeepLinkActivity extends StartBaseActivity implements SubscribeByCodeFragment.OnFragmentListener{

    /**
     * Holds the last code read from the intent. A hierarchical URI without a code sets it back to
     * null; no URI leaves the previous value.
     */
    private String code;

    @Override
    protected Fragment getLoginFragment() {

        Uri data = getIntent().getData();
        if (data != null && data.isHierarchical()) {
            code = data.getQueryParameter("code");
        }

        // "?code=ABC" yields SubscribeByCodeFragment.newInstance("ABC") with the progress bar
        // shown. With no code, the base login fragment is returned.
        if (code != null) {
            showProgressBar();

            return SubscribeByCodeFragment.newInstance(code);
        } else {
            return super.getLoginFragment();
        }
    }

    @Override
    public boolean hasMSISDNAutoLogin() {
        return true;
    }

    @Override
    public boolean hasStoreAutoLogin() {
        return true;
    }

    @Override
    public void onSubscribeSuccess() {
        onSuccess(true);
    }

    @Override
    public void onFragmentStarted() {
        onLoginFragmentStarted();
    }

    @Override
    public void onBackFromSubscribePressed() {
        // The keyboard is hidden only if some view currently has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        InitialSyncPreferences initialSyncPreferences = new InitialSyncPreferences(this);
        // If the main screen has never been entered, the base login fragment is shown, skipping
        // the code check in this class's getLoginFragment. Otherwise the base startMainActivity is
        // called directly, skipping the FREEMIUM check below.
        if (!initialSyncPreferences.hasEnteredMainActivity().get()) {
            onChangeLayout(super.getLoginFragment(), false);
        } else {
            super.startMainActivity();
        }
    }

    @Override
    protected void startMainActivity() {
        // A FREEMIUM user goes back through getLoginFragment. If the intent still carries a code,
        // that means the subscribe fragment again; any other access type proceeds to the main
        // screen.
        if (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.FREEMIUM)) {
            onChangeLayout(getLoginFragment(), false);
        } else {
            super.startMainActivity();
        }
    }
}
