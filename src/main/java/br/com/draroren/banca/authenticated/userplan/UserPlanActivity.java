/*
 * Shows the signed-in user's access plan name and description, and decides where the user goes
 * when the screen closes. onCreate sets the layout, looks up views, reads the close-navigation
 * extra, builds the toolbar and fills the texts from the user held by ContextInfo. finish is
 * overridden: a user with a phone number or a BUNDLE plan but no email is sent to the
 * complete-registration screen for a result instead of closing, and onActivityResult calls finish
 * again when that screen returns RESULT_OK. Otherwise, or if reading the user throws, it starts
 * the intent passed in EXTRA_FINISH_INTENT or reports RESULT_OK, then closes with a fade.
 */
package br.com.draroren.banca.authenticated.userplan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.custom.CompleteRegistrationPolicy;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class UserPlanActivity extends BaseActivity {

    /**
     * Request codes; only COMPLETE_REGISTRATION_ACTIVITY_TAG is checked in onActivityResult.
     */
    public static final int USER_PLAN_ACTIVITY_TAG = 58482;
    public static final int COMPLETE_REGISTRATION_ACTIVITY_TAG = 58890;

    public static final String SHOULD_SHOW_CLOSE_NAVIGATION = "show_close_navigation";
    public static final String EXTRA_FINISH_INTENT = "EXTRA_FINISH_INTENT";
    /**
     * Stays false unless the intent sets the extra, which gives the back icon rather than the
     * close icon.
     */
    protected boolean shouldShowCloseNavigation;

    private AppCompatTextView mTextViewUserPlanType;
    private AppCompatTextView mTextViewUserPlanText;
    private AppCompatImageView mImageViewBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_plan);
        super.onCreate(savedInstanceState);

        initViews();
        // Must run before initToolbar, which reads shouldShowCloseNavigation to pick the
        // navigation icon.
        injectExtras();
        initToolbar();
        verifyAccessPlan();
    }

    @Override
    public void initCompleted() {
        // an implementer may choose to do extra things here
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Disables the activity transition animation.
     */
    @Override
    public void setOverridePendingTransition() {
        overridePendingTransition(0, 0);
    }

    private void verifyAccessPlan() {
        try {
            // Any failure reading the user or plan, such as a null user, a null plan type or a
            // failed cast, is swallowed and the texts stay as the layout defines them; a type not
            // listed here also leaves them untouched.
            switch (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType()) {
                // FREEMIUM has its own method while the other three listed types share the premium
                // one; both fill the same two texts from the plan.
                case FREEMIUM:
                    showFreemiumLayout();
                    break;
                case BUNDLE:
                    showPremiumLayout();
                    break;
                case VOUCHER:
                    showPremiumLayout();
                    break;
                case SUBSCRIPTION:
                    showPremiumLayout();
                    break;
            }
        } catch (Exception e) {}
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        Drawable toolbarIcon = this.shouldShowCloseNavigation ?
                ContextCompat.getDrawable(this, R.drawable.icone_fechar) :
                ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        // Mutating first keeps the white tint from changing the shared drawable seen by other
        // screens.
        toolbarIcon.mutate();
        toolbarIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(toolbarIcon);
        this.setSupportActionBar(toolbar);

        // Navigation goes through the overridden finish, so the registration check below still
        // applies.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    private void initViews() {
        mTextViewUserPlanType = (AppCompatTextView) findViewById(R.id.user_plan_textview_type);
        mTextViewUserPlanText = (AppCompatTextView) findViewById(R.id.user_plan_textview_text);
        mImageViewBackground = (AppCompatImageView) findViewById(R.id.user_plan_imageview_background);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(SHOULD_SHOW_CLOSE_NAVIGATION)) {
            shouldShowCloseNavigation = extras.getBoolean(SHOULD_SHOW_CLOSE_NAVIGATION);
        }
    }

    private void showPremiumLayout() {
        try {
            mTextViewUserPlanType.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getDisplayName());
            mTextViewUserPlanText.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getDescription());
        } catch (Exception e) {}
    }

    private void showFreemiumLayout() {
        try {
            mTextViewUserPlanType.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getDisplayName());
            mTextViewUserPlanText.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getDescription());
        } catch (Exception e) {}
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs finish again, which re-checks the user; if the email is still empty the
        // registration screen opens once more.
        if (requestCode == COMPLETE_REGISTRATION_ACTIVITY_TAG && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void finish() {
        try {
            // Example: phone non-empty and email empty opens registration; plan BUNDLE with no
            // phone and email empty also opens it; any non-empty email skips it and closes.
            if ((!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber())
                    || ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType() == ACCESS_TYPE.BUNDLE)
                    && TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
                // The activity stays open here; the target class comes from
                // CompleteRegistrationPolicy.
                startActivityForResult(new Intent(this, CompleteRegistrationPolicy.getCompleteRegistrationClass()), COMPLETE_REGISTRATION_ACTIVITY_TAG);
            } else {
                // A parcelable intent in EXTRA_FINISH_INTENT sends the user on to that screen;
                // without it the caller just gets RESULT_OK.
                if (this.getIntent() != null && this.getIntent().hasExtra(EXTRA_FINISH_INTENT)
                        && this.getIntent().getParcelableExtra(EXTRA_FINISH_INTENT) != null){
                    startActivity(this.getIntent().getParcelableExtra(EXTRA_FINISH_INTENT));
                } else {
                    setResult(RESULT_OK);
                }
                super.finish();
                // Set after super.finish so the fade replaces the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception e) {
            // When the user cannot be read, the registration check is skipped and the screen
            // closes the same way as the normal path.
            if (this.getIntent() != null && this.getIntent().hasExtra(EXTRA_FINISH_INTENT)
                    && this.getIntent().getParcelableExtra(EXTRA_FINISH_INTENT) != null){
                startActivity(this.getIntent().getParcelableExtra(EXTRA_FINISH_INTENT));
            } else {
                setResult(RESULT_OK);
            }
            super.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
