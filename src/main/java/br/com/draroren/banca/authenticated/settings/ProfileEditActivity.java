/*
 * Lets a signed-in user change their display name and password. Once the base activity calls
 * initCompleted, the current User is read from the shared ContextInfo user manager. The form is
 * then filled and styled, and the save button is wired through ValidationPolicy to sendSaveUser.
 * Saving first checks the new-password fields locally. When all three password fields are filled
 * it calls changePassword and, on success, chains into changeProfile if the name also changed;
 * otherwise it calls changeProfile alone when the name changed. A successful name change writes a
 * rebuilt User back to the user manager, and results and errors are shown as toasts.
 */
package br.com.draroren.banca.authenticated.settings;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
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
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;

import rx.functions.Action1;

public class ProfileEditActivity extends BaseActivity
{
    private AppCompatEditText mEditTextUserName;
    private AppCompatEditText mEditTextPassword;
    private AppCompatEditText mEditTextNewPassword;
    private AppCompatEditText mEditTextConfirmPassword;

    private AppCompatButton mButtonSave;
    private ProgressBarView mProgressBar;
    private AppCompatTextView mTextViewTitle;
    private AppCompatTextView mTextTitle;
    private AppCompatTextView mTextSubtitle;
    private AppCompatTextView mTextProfile;
    private ScrollView mScrollViewContent;

    /**
     * Snapshot of the user taken in fetchUser. shouldSaveInfo compares the typed name against it,
     * and saveUser copies every other field from it, so it keeps the pre-edit values for the whole
     * save.
     */
    private User mUser;


    /**
     * The layout is bound before the base onCreate runs because initCompleted, finish and
     * fetchUser's failure path all read the view fields that initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        initViews();
        super.onCreate(savedInstanceState);
    }


    /**
     * Runs the setup in a fixed order: the user must be loaded before configUserName reads its
     * name, and the progress bar is hidden only after the form has been filled, styled and wired.
     */
    @Override
    public void initCompleted()
    {
        fetchUser();

        // Without a user the activity is already finishing
        if (mUser == null)
        {
            return;
        }

        initToolbar();

        configPassword();

        configUserName();

        configPassword();

        configValidationPolicy();

        configColors();

        mProgressBar.hideProgressBar();

    }


    /**
     * The scroll area takes the base activity's secondary colour, and each input uses a whitened
     * version of that colour as its background. Titles, hints and input text use the tertiary
     * colour.
     */
    private void configColors()
    {
        mScrollViewContent.setBackgroundColor(this.getSecondaryColor());

        mEditTextUserName.setBackgroundColor(AppUtils.getWhitenColor(this.getSecondaryColor()));
        mEditTextUserName.setHintTextColor(this.getTertiaryColor());

        mEditTextPassword.setBackgroundColor(AppUtils.getWhitenColor(this.getSecondaryColor()));
        mEditTextPassword.setHintTextColor(this.getTertiaryColor());

        mEditTextNewPassword.setBackgroundColor(AppUtils.getWhitenColor(this.getSecondaryColor()));
        mEditTextNewPassword.setHintTextColor(this.getTertiaryColor());

        mEditTextConfirmPassword.setBackgroundColor(AppUtils.getWhitenColor(this.getSecondaryColor()));
        mEditTextConfirmPassword.setHintTextColor(this.getTertiaryColor());

        Drawable contaDrawable = ContextCompat.getDrawable(this, R.drawable.icone_conta);
        contaDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        mTextTitle.setTextColor(this.getTertiaryColor());
        mTextSubtitle.setTextColor(this.getTertiaryColor());

        mTextProfile.setTextColor(this.getTertiaryColor());

        mEditTextUserName.setTextColor(this.getTertiaryColor());
        mEditTextPassword.setTextColor(this.getTertiaryColor());
        mEditTextNewPassword.setTextColor(this.getTertiaryColor());
        mEditTextConfirmPassword.setTextColor(this.getTertiaryColor());
    }


    /**
     * Called by the toolbar back button, by fetchUser on failure and by both success callbacks. It
     * hides the progress bar and replaces the exit transition with a fade.
     */
    @Override
    public void finish()
    {
        mProgressBar.hideProgressBar();
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Inflates activity_profile_edit and caches the views held in fields; the toolbar itself is
     * looked up only in initToolbar.
     */
    private void initViews()
    {
        this.setContentView(R.layout.activity_profile_edit);

        mScrollViewContent = this.findViewById(R.id.profile_edit_scrollview_content);
        mButtonSave = this.findViewById(R.id.profile_edit_button_save);
        mProgressBar = this.findViewById(R.id.profile_edit_progressbar);
        mEditTextUserName = this.findViewById(R.id.profile_edit_edittext_user_name);
        mEditTextPassword = this.findViewById(R.id.profile_edit_edittext_actual_password);
        mEditTextNewPassword = this.findViewById(R.id.profile_edit_edittext_new_password);
        mEditTextConfirmPassword = this.findViewById(R.id.profile_edit_edittext_confirm_password);

        mTextViewTitle = this.findViewById(R.id.profile_edit_toolbar_title);

        mTextTitle = this.findViewById(R.id.profile_edit_title);
        mTextSubtitle = this.findViewById(R.id.profile_edit_subtitle);
        mTextProfile = this.findViewById(R.id.profile_edit_text_profile);
    }


    /**
     * The toolbar's own title is blanked so that only the custom title view shows text. The back
     * icon is mutated before tinting with navTintColor, so the tint is not shared with other users
     * of the same drawable.
     */
    private void initToolbar()
    {
        Toolbar toolbar = this.findViewById(R.id.profile_edit_toolbar);
        toolbar.setTitle("");

        mTextViewTitle.setText(R.string.profile_edit_title);
        mTextViewTitle.setTextColor(navTintColor);

        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        drawable.mutate();
        drawable.setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(drawable);
        toolbar.setBackgroundColor(navBgColor);
        toolbar.setNavigationOnClickListener(view -> ProfileEditActivity.this.finish());
    }


    /**
     * Applies ValidationPolicy's password input type to the current, new and confirmation fields.
     */
    private void configPassword()
    {
        ValidationPolicy.setInputTypePassword(ProfileEditActivity.this, mEditTextPassword);
        ValidationPolicy.setInputTypePassword(ProfileEditActivity.this, mEditTextNewPassword);
        ValidationPolicy.setInputTypePassword(ProfileEditActivity.this, mEditTextConfirmPassword);
    }


    /**
     * Passes the current-password field, the save button and sendSaveUser as the callback to
     * ValidationPolicy.validateProfileEdit.
     */
    private void configValidationPolicy()
    {
        final ProfileEditActivity activity = this;
        ValidationPolicy.validateProfileEdit(mEditTextPassword, mButtonSave, () -> activity.sendSaveUser());
    }


    /**
     * Pre-fills the name from mUser and makes the keyboard's Done action press save. The length
     * cap and input type come from ValidationPolicy.
     */
    private void configUserName()
    {
        this.mEditTextUserName.setText(mUser.getName());
        this.mEditTextUserName.setOnEditorActionListener((v, actionId, event) ->
        {
            // Only Done is consumed; returning false for other actions leaves them to the default
            // editor handling.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                mButtonSave.performClick();
                return true;
            }
            return false;
        });
        this.mEditTextUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ValidationPolicy.getUserNameMaxLength())});
        this.mEditTextUserName.setInputType(ValidationPolicy.getUserNameInputType());
    }


    /**
     * Reads the user from the shared user manager. On null it shows a toast and finishes, leaving
     * mUser null so that initCompleted stops early.
     */
    private void fetchUser()
    {
        this.mUser = (User) ContextInfo.getInstance().getUserManager().getUser();
        if (this.mUser == null)
        {
            Toast.makeText(this, getString(R.string.profile_edit_message_fetch_error), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }


    /**
     * True only when the current, new and confirmation passwords are all non-empty. If any one is
     * blank, no password change is sent, even if the others were typed.
     */
    private boolean shouldSavePassword()
    {
        return !this.mEditTextPassword.getText().toString().isEmpty() &&
                !this.mEditTextNewPassword.getText().toString().isEmpty() &&
                !this.mEditTextConfirmPassword.getText().toString().isEmpty();
    }


    /**
     * True when the typed name is non-empty and differs from the snapshot. For example, with a
     * snapshot of "Ana", typing "Ana" or "" gives false and "Ana Lima" gives true. The comparison
     * is exact, so a change in case or a trailing space counts as a change.
     */
    private boolean shouldSaveInfo()
    {
        return !this.mEditTextUserName.getText().toString().isEmpty() &&
                !this.mEditTextUserName.getText().toString().equals(this.mUser.getName());
    }


    /**
     * After the local password checks pass, the password change takes priority and the name change
     * is deferred to onSubscribe. If neither should be saved, no request is sent. The soft
     * keyboard is then hidden from whichever view holds focus.
     */
    private void sendSaveUser()
    {
        mProgressBar.showProgressBar();
        if (this.newPasswordIsValid())
        {
            if (shouldSavePassword())
            {
                this.saveUserPassword();
            }
            else if (shouldSaveInfo())
            {
                this.saveUserInfo();
            }
            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            mProgressBar.hideProgressBar();
        }
        else
        {
            mProgressBar.hideProgressBar();
        }
    }


    /**
     * Sends the token of the user currently held by the user manager, together with the current
     * and new passwords. Success continues in onSubscribe and failure in onError.
     */
    private void saveUserPassword()
    {
        Repository.with().forUser()
                .changePassword(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                        mEditTextPassword.getText().toString(),
                        mEditTextNewPassword.getText().toString())
                .subscribe(this.onSubscribe(), this.onError());
    }


    /**
     * Sends the token and the typed name. Success continues in onSubscribeUserInfo, which stores
     * the new name locally, and failure in onError.
     */
    private void saveUserInfo()
    {
        Repository.with().forUser()
                .changeProfile(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                        mEditTextUserName.getText().toString())
                .subscribe(this.onSubscribeUserInfo(), this.onError());
    }


    /**
     * The Boolean result is not inspected, so any emitted value is handled as success. The
     * isFinishing check skips the local update and the toast when the activity is already closing.
     */
    private Action1<Boolean> onSubscribeUserInfo()
    {
        return (Boolean result) ->
        {
            if (!ProfileEditActivity.this.isFinishing())
            {
                this.saveUser();
                Toast.makeText(ProfileEditActivity.this, R.string.profile_edit_message_edit_success, Toast.LENGTH_SHORT).show();
                this.finish();
            }
        };
    }


    /**
     * After a password change succeeds, this chains into saveUserInfo when the name also changed,
     * so the success toast and finish then come from onSubscribeUserInfo. Otherwise it shows the
     * toast and finishes itself.
     */
    private Action1<Boolean> onSubscribe()
    {
        return (Boolean result) ->
        {
            if (!ProfileEditActivity.this.isFinishing())
            {
                if (shouldSaveInfo())
                {
                    this.saveUserInfo();
                }
                else
                {
                    Toast.makeText(ProfileEditActivity.this, R.string.profile_edit_message_edit_success, Toast.LENGTH_SHORT).show();
                    ProfileEditActivity.this.finish();
                }
            }
        };
    }


    /**
     * A ServicesErrorException with USER_WRONG_PASSWORD or USER_ALREADY_USED_PASSWORD gets its own
     * message, and a NetworkErrorException gets the no-internet message. Anything else, including
     * null or other error details, gets the generic edit error. The activity stays open
     * afterwards.
     */
    private Action1<Throwable> onError()
    {
        return (Throwable throwable) ->
        {
            if (!ProfileEditActivity.this.isFinishing())
            {
                String errorMsg = getString(R.string.profile_edit_message_edit_error);

                if (throwable != null)
                {
                    if (throwable instanceof ServicesErrorException)
                    {
                        switch (((ServicesErrorException) throwable).getErrorDetail())
                        {
                            case USER_WRONG_PASSWORD:
                                errorMsg = getString(R.string.error_invalid_change_password);
                                break;
                            case USER_ALREADY_USED_PASSWORD:
                                errorMsg = getString(R.string.error_already_used_password);
                                break;
                        }
                    }
                    else if (throwable instanceof NetworkErrorException)
                    {
                        errorMsg = getString(R.string.error_no_internet);
                    }
                }

                Toast.makeText(ProfileEditActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                mProgressBar.hideProgressBar();
            }
        };
    }


    /**
     * The checks run only when both the current and confirmation fields are non-empty. A new
     * password equal to the current one flags the new field; otherwise a new password that differs
     * from the confirmation flags the confirmation field. For example, current "abc" with new
     * "abc" fails the first rule, and new "xyz" with confirm "xy" fails the second. A blank
     * current password skips both checks and returns true.
     */
    private boolean newPasswordIsValid()
    {
        boolean result = true;

        if (!this.mEditTextPassword.getText().toString().isEmpty() && !this.mEditTextConfirmPassword.getText().toString().isEmpty())
        {
            if (this.mEditTextNewPassword.getText().toString().equals(mEditTextPassword.getText().toString()))
            {
                this.mEditTextNewPassword.setError(getString(R.string.profile_edit_message_password_equal));
                this.mEditTextNewPassword.requestFocus();
                result = false;
            }
            else if (!this.mEditTextNewPassword.getText().toString().equals(this.mEditTextConfirmPassword.getText().toString()))
            {
                this.mEditTextConfirmPassword.setError(getString(R.string.profile_edit_message_confirmation_equals));
                this.mEditTextConfirmPassword.requestFocus();
                result = false;
            }
        }

        return result;
    }


    /**
     * Replaces the shared user with a copy of mUser in which only the name is taken from the
     * field; all other values come unchanged from the snapshot.
     */
    private void saveUser()
    {
        ContextInfo.getInstance().getUserManager().setUser(new User(mUser.getId(),
                mUser.getToken(),
                mEditTextUserName.getText().toString(),
                mUser.getLogin(),
                mUser.getProfileImage(),
                mUser.getAdditionalAttribute1(),
                mUser.getAdditionalAttribute2(),
                mUser.getRankingPosition(),
                mUser.getPoints(),
                mUser.getBadgeList(),
                mUser.getPhoneDDD(),
                mUser.getPhoneNumber(),
                mUser.getEmail(),
                mUser.isFirstAccess(),
                mUser.isChangePassword(),
                mUser.getAccessPlan()));
    }

}
