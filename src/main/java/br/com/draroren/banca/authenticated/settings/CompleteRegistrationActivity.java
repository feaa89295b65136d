/*
 * Lets a signed-in user add a name, email and password to their account, then updates the locally
 * stored user. Views are bound before the base onCreate; initCompleted then sets up the toolbar,
 * password fields and validation. When validation passes, sendSaveUser checks that the two
 * passwords match and calls the register service with the current user's token. On success the
 * local user is rebuilt with the new name and email and finish runs. finish only closes the screen
 * when the user meets the same condition that decides whether the toolbar shows a back arrow.
 */
package br.com.draroren.banca.authenticated.settings;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.custom.ValidationPolicy;
import br.com.draroren.banca.utils.ProgressBarView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import rx.functions.Action1;

public class CompleteRegistrationActivity extends BaseActivity {
    public static final String TARGET_ON_SUCCESS_EXTRA = "onSuccessIntent";

    private ProgressBarView mProgressBar;
    private Button mButtonRegister;
    private ScrollView mScrollViewContent;
    private AppCompatTextView mTextViewTitle;
    private AppCompatEditText mEditTextName;
    private AppCompatEditText mEditTextPassword;
    private AppCompatEditText mEditTextMail;
    private AppCompatEditText mEditTextPasswordConfirmation;

    /**
     * Optional intent started on successful close; when it is null, RESULT_OK is returned to the
     * caller instead.
     */
    private Intent onSuccessIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before super.onCreate, so the fields are set before any base-class
        // code runs.
        initViews();
        super.onCreate(savedInstanceState);
        injectExtras();

    }

    @Override
    public void initCompleted() {
        mProgressBar.hideProgressBar();
        initToolbar();
        configPassword();
        configValidationPolicy();
    }

    protected void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TARGET_ON_SUCCESS_EXTRA))
                onSuccessIntent = extras.getParcelable(TARGET_ON_SUCCESS_EXTRA);
        }
    }

    @Override
    public void finish() {
        // && binds tighter than ||, so this reads (no phone and plan not BUNDLE) or email present.
        // A user with an email closes at once; a user with a phone number and no email gets the
        // dialog and stays.
        if (TextUtils.isEmpty(((User)ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber()) && ((User)ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType() != ACCESS_TYPE.BUNDLE || !TextUtils.isEmpty(((User)ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
            if (onSuccessIntent != null) startActivity(onSuccessIntent);
            else setResult(RESULT_OK);
            super.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // The neutral button only dismisses the dialog, so the user stays on this screen until
            // the condition holds.
            new AlertDialog.Builder(this).setTitle(R.string.completedata_alert_title)
                    .setMessage(R.string.completedata_alert_content)
                    .setNeutralButton(R.string.completedata_alert_button, (dialog, which) -> {
            }).show();
        }
    }

    private void configPassword() {
        ValidationPolicy.setInputTypePassword(this, mEditTextPassword);
        ValidationPolicy.setInputTypePassword(this, mEditTextPasswordConfirmation);
    }

    private void configValidationPolicy() {
        ValidationPolicy.validateCompleteRegistration(mEditTextName,
                mEditTextMail,
                mEditTextPassword,
                mEditTextPasswordConfirmation,
                mButtonRegister,
                () -> {
                    // Field texts are read when the callback fires, not when it is registered, and
                    // are passed in the order password, name, mail.
                    sendSaveUser(mEditTextPassword.getText().toString(),
                            mEditTextName.getText().toString(),
                            mEditTextMail.getText().toString());
                });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.complete_registration_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate gives this drawable its own state, so the white tint does not affect other uses
        // of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        drawable.mutate();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Same check as finish: users who cannot leave get no navigation icon, so the toolbar
        // offers no way back.
        if (TextUtils.isEmpty(((User)ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber()) && ((User)ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType() != ACCESS_TYPE.BUNDLE || !TextUtils.isEmpty(((User)ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_complete_registration);
        mButtonRegister = findViewById(R.id.complete_registration_button_register);
        mEditTextMail = findViewById(R.id.complete_registration_edittext_mail);
        mEditTextName = findViewById(R.id.complete_registration_edittext_name);
        mEditTextPassword = findViewById(R.id.complete_registration_edittext_password);
        mEditTextPasswordConfirmation = findViewById(R.id.complete_registration_edittext_password_confirmation);
        mProgressBar = findViewById(R.id.complete_registration_edit_progressbar);
        mScrollViewContent = findViewById(R.id.complete_registration_scrollview_content);
        mTextViewTitle = findViewById(R.id.complete_registration_title);
    }

    /**
     * Exact string comparison; two empty fields count as matching. On a mismatch the confirmation
     * field gets an error and focus.
     */
    private boolean passwordIsValid() {
        String password = mEditTextPassword.getText().toString();
        String passwordConf = mEditTextPasswordConfirmation.getText().toString();
        if (!password.equals(passwordConf)) {
            mEditTextPasswordConfirmation.setError(getString(R.string.completedata_error_notmatch));

            mEditTextPasswordConfirmation.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds a new User that copies every field from the current one except name and email. It
     * only updates local state, after the server call has succeeded.
     */
    private void saveUser(String name, String mail) {
        User currentUser = (User) ContextInfo.getInstance().getUserManager().getUser();
        ContextInfo.getInstance().getUserManager().setUser(new User(currentUser.getId(),
                currentUser.getToken(),
                name,
                currentUser.getLogin(),
                currentUser.getProfileImage(),
                currentUser.getAdditionalAttribute1(),
                currentUser.getAdditionalAttribute2(),
                currentUser.getRankingPosition(),
                currentUser.getPoints(),
                currentUser.getBadgeList(),
                currentUser.getPhoneDDD(),
                currentUser.getPhoneNumber(),
                mail,
                currentUser.isFirstAccess(),
                currentUser.isChangePassword(),
                currentUser.getAccessPlan()));
    }

    private void sendSaveUser(String password, String name, String mail) {
        // Progress is shown before the check, so the mismatch branch has to hide it again.
        mProgressBar.showProgressBar();
        if (passwordIsValid()) {
            Repository.with().forUser().register(password, name, mail, null, null, 13, ((User)ContextInfo.getInstance().getUserManager().getUser()).getToken())
                    .subscribe(saveUserOnSuccess(name, mail), saveUserOnError());
        } else {
            mProgressBar.hideProgressBar();
        }
    }

    private Action1<User> saveUserOnSuccess(String name, String mail) {
        return (user) -> {
            saveUser(name, mail);
            if (!isFinishing()) {
                mProgressBar.hideProgressBar();
                finish();
            }

        };
    }

    /**
     * Defaults to the complex-password message. USER_ALREADY_EXISTS and NetworkErrorException
     * replace it, and any other error keeps it. Nothing is shown once the activity is finishing.
     */
    private Action1<Throwable> saveUserOnError() {
        return (throwable) -> {
            if (!isFinishing()) {
                String message = getString(R.string.completedata_error_complexpassword);

                if (throwable != null) {
                    if(throwable instanceof ServicesErrorException){
                        switch (((ServicesErrorException) throwable).getErrorDetail()){
                            case USER_ALREADY_EXISTS:
                                message = getString(R.string.error_already_exists);
                                break;
                        }
                    }else if(throwable instanceof NetworkErrorException){
                        message = getString(R.string.error_no_internet);
                    }
                }

                Toast.makeText(CompleteRegistrationActivity.this, message, Toast.LENGTH_LONG).show();
                mProgressBar.hideProgressBar();
            }
        };
    }
}
