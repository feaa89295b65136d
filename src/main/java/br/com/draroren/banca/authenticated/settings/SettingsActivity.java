/*
 * Builds a settings screen whose rows are shown, hidden and filled from the signed-in user's
 * access plan (freemium, voucher, bundle or subscription), profile fields and links from the
 * flavor manager. onCreate binds views and creates the operator billing helper. initCompleted
 * attaches click listeners and resolves the contact rows, and onResume recomputes the account and
 * profile sections each time the screen returns. Logout and unsubscribe first ask for
 * confirmation, then show a blocking progress dialog kept in mProgressDialog, which onResume,
 * showMessage or onDestroy dismisses. The activity listens on the application event bus between
 * onStart and onStop, and a successful sync re-runs initCompleted after one second.
 */
package br.com.draroren.banca.authenticated.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.draroren.banca.BancaB2cApplication;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.authenticated.webview.WebViewActivity;
import br.com.draroren.banca.custom.CompleteRegistrationPolicy;
import br.com.draroren.banca.custom.ContactUsPolicy;
import br.com.draroren.banca.custom.ValidationPolicy;
import br.com.draroren.banca.initializer.ui.RestoreActivity;
import br.com.draroren.banca.utils.UiUtils;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBilling;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBillingListener;
import com.draroren.contextinapp.storebilling.ACTION_TYPE;
import com.draroren.contextuserb2c.UserManager;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.Voucher;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;

public class SettingsActivity extends BaseActivity implements MobileOperatorBillingListener {

	private Context mContext;

	private LinearLayout mLinearLayoutProfile;
	private AppCompatTextView mTextViewLogout;
	private View mLinearLayoutCompleteRegister;
	private AppCompatTextView mTextViewProfileEdit;
	private AppCompatTextView mTextViewProfileRestore;
	private AppCompatTextView mTextViewAccountStatus;
	private View mTextViewAccountStatusLayout;
	private AppCompatTextView mTextViewPaymentType;
	private AppCompatTextView mTextViewContactUs;
	private AppCompatTextView mTextViewContactInfo;
	private AppCompatTextView mTextViewUnsubscribe;
	private AppCompatTextView mTextViewRenewTitle;
	private AppCompatTextView mTextViewRenewDate;
	private AppCompatTextView mTextViewHelp;
	private AppCompatTextView mTextViewFaq;
	private AppCompatTextView mTextViewTerms;
	private AppCompatTextView mTextViewPrivacy;
	private AppCompatTextView mTextViewCancelSms;
	private View mLinearLayoutAccountContainer;
	private View mLinearLayoutPremiumContainer;
	private View  mLinearLayoutPaymentTypeContainer;
	private View mLinearLayoutPaymentPriceContainer;
	private AppCompatTextView mTextViewPaymentPriceContainer;
	private LinearLayout  mLinearLayoutRenewContainer;
	private AppCompatTextView mTextViewEmail;
	private AppCompatTextView mTextViewPhone;
	private View mViewLayoutEmail;
	private View mViewLayoutPhone;

	/**
	 * Created when the activity is constructed, so it posts to the main thread's looper; it is
	 * used only to delay the logout call.
	 */
	private Handler mHandlerSettings = new Handler();
	/**
	 * Holds the progress dialog of the logout or unsubscribe request in flight and is null until
	 * one starts. Every place that dismisses it checks for null first, and onDestroy also clears
	 * it.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Created in onCreate with this activity as both context and listener, so cancellation results
	 * come back through the MobileOperatorBillingListener callbacks below.
	 */
	private MobileOperatorBilling mobileBilling;

	/**
	 * Views are bound and mobileBilling is created before delegating to the base onCreate, so both
	 * are already set if anything run from the base class reaches the config methods.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.mContext = this;

		initViews();
		mobileBilling = new MobileOperatorBilling(this, this);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Applies a fade transition after every finish, including the toolbar close button and the
	 * back key, which both route here.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Attaches listeners and resolves rows that do not depend on the plan; plan-dependent
	 * visibility is left to onResume. onSyncCompleted also runs it, so each step must tolerate
	 * repeat calls; the click setters simply replace the previous listener.
	 */
	@Override
	public void initCompleted() {

		initToolbar();

		configCompleteRegister();
		configProfileEdit();
		configProfileRestore();

		configAccountStatus();
		configAccountPremium();
		configUnsubscribe();

		// accounts
		configLogout();

		// support
		configFaq();
		configHelp();
		configTerms();
		configPrivacy();
		configContactUs();

		configContactInfo();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A dialog left open by a logout or unsubscribe started earlier is closed when the screen
		// comes back.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		// The two config calls re-read the current user, so a plan changed since the last visit is
		// shown on return. Both touch the restore row, but the profile section only ever makes it
		// visible, and only for a freemium user, matching the account section.
		refreshUI();
		configAccountSection();
		configProfileSection();
	}

	/**
	 * Registration here and unregistration in onStop limit onSyncCompleted deliveries to the
	 * started state; the two calls must stay paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		BancaB2cApplication.getInstance().getBus().register(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BancaB2cApplication.getInstance().getBus().unregister(this);
	}

	/**
	 * Dismisses before super.onDestroy so the dialog window is not left attached to a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		super.onDestroy();
	}

	/**
	 * Must run before any config method, because each one reads the fields set here; the casts
	 * assume the layout ids refer to those view types.
	 */
	private void initViews() {
		setContentView(R.layout.activity_settings);

		this.mLinearLayoutProfile = (LinearLayout) findViewById(R.id.settings_linearlayout_profile_container);
		this.mTextViewLogout = (AppCompatTextView) findViewById(R.id.settings_textview_logout);
		this.mLinearLayoutCompleteRegister = findViewById(R.id.settings_linearlayout_complete_register);
		this.mTextViewProfileEdit = (AppCompatTextView) findViewById(R.id.settings_textview_profile_edit);
		this.mTextViewProfileRestore = (AppCompatTextView) findViewById(R.id.settings_textview_profile_restore);
		mTextViewAccountStatusLayout = findViewById(R.id.settings_textview_account_status_layout);
		this.mTextViewAccountStatus = (AppCompatTextView) findViewById(R.id.settings_textview_account_status);
		this.mTextViewPaymentType = (AppCompatTextView) findViewById(R.id.settings_textview_payment_type);
		this.mTextViewContactUs = (AppCompatTextView) findViewById(R.id.settings_textview_contact_us);
		this.mTextViewContactInfo = (AppCompatTextView) findViewById(R.id.settings_textview_contact_info);

		this.mTextViewUnsubscribe = (AppCompatTextView) findViewById(R.id.settings_textview_unsubscribe);
		this.mTextViewRenewTitle = (AppCompatTextView) findViewById(R.id.settings_textview_renew_title);
		this.mTextViewRenewDate = (AppCompatTextView) findViewById(R.id.renew_date);
		this.mTextViewHelp = (AppCompatTextView) findViewById(R.id.settings_textview_help);
		this.mTextViewFaq = (AppCompatTextView) findViewById(R.id.settings_textview_faq);
		this.mTextViewTerms = (AppCompatTextView) findViewById(R.id.settings_textview_use_terms);
		this.mTextViewPrivacy = (AppCompatTextView) findViewById(R.id.settings_textview_privacy);
		this.mTextViewCancelSms = (AppCompatTextView) findViewById(R.id.settings_textview_cancel_sms);

		mLinearLayoutAccountContainer = findViewById(R.id.settings_linearlayout_account_container);
		mLinearLayoutPremiumContainer = findViewById(R.id.settings_linearlayout_premium_container);
		mLinearLayoutPaymentTypeContainer = findViewById(R.id.settings_linearlayout_payment_type_container);
		mLinearLayoutPaymentPriceContainer = findViewById(R.id.settings_linearlayout_payment_price_container);
		mTextViewPaymentPriceContainer = (AppCompatTextView) findViewById(R.id.settings_textview_payment_price);
		mLinearLayoutRenewContainer = (LinearLayout) findViewById(R.id.settings_linearlayout_renew_container);

		mTextViewProfileEdit = (AppCompatTextView) findViewById(R.id.settings_textview_profile_edit);

		mTextViewPhone = (AppCompatTextView) findViewById(R.id.settings_textview_account_phone);
		mViewLayoutPhone = findViewById(R.id.settings_account_phone_layout);
		mTextViewEmail = (AppCompatTextView) findViewById(R.id.settings_textview_account_email);
		mViewLayoutEmail = findViewById(R.id.settings_account_email_layout);

		try {
		    // Index 2 of getCompoundDrawablesRelative is the end drawable, tinted here with the
		    // text color. Any exception from tinting is swallowed so view setup continues.
		    ImageUtil.setColorFilter(mTextViewAccountStatus.getCompoundDrawablesRelative()[2], ContextCompat.getColor(getApplicationContext(), R.color.colorText));

		} catch (Exception e) {
		}
	}

	/**
	 * Fills the email and phone rows, then decides which profile actions appear. The user is
	 * fetched afresh and cast to User on each access. A row stays hidden when its value is null or
	 * empty, because TextUtils.isEmpty treats both alike.
	 */
	private void configProfileSection(){
		if(!TextUtils.isEmpty( ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail())){
			mViewLayoutEmail.setVisibility(View.VISIBLE);
			mTextViewEmail.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail());
		}else{
			mViewLayoutEmail.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty( ((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber())){
			mViewLayoutPhone.setVisibility(View.VISIBLE);
			mTextViewPhone.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber());
		}else{
			mViewLayoutPhone.setVisibility(View.GONE);
		}

		// When the policy allows profile editing, email presence picks between the
		// complete-register row and the edit row, and logout is hidden only for a freemium user
		// with no email. Example: a freemium user with email "" sees complete-register and loses
		// edit and logout. The same user with an email sees edit and logout.
		if (ValidationPolicy.isProfileEditVisible()) {
		    mLinearLayoutProfile.setVisibility(View.VISIBLE);

            String email = ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail();
            
            if (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.FREEMIUM) && TextUtils.isEmpty(email)) {
		        mTextViewLogout.setVisibility(View.GONE);
            } else {
                mTextViewLogout.setVisibility(View.VISIBLE);
            }

		    if (TextUtils.isEmpty(email)) {
		        mLinearLayoutCompleteRegister.setVisibility(View.VISIBLE);
                mTextViewProfileEdit.setVisibility(View.GONE);
            } else {
                mLinearLayoutCompleteRegister.setVisibility(View.GONE);
                mTextViewProfileEdit.setVisibility(View.VISIBLE);
            }
		} else {
            // Without profile editing, a freemium user still sees the profile container with only
            // the restore row; any other plan hides the whole container.
            if (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.FREEMIUM) ) {
                mLinearLayoutCompleteRegister.setVisibility(View.GONE);
                mTextViewProfileEdit.setVisibility(View.GONE);
                mTextViewLogout.setVisibility(View.GONE);
                mTextViewProfileRestore.setVisibility(View.VISIBLE);
                mLinearLayoutProfile.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutProfile.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Sets the account rows for exactly one of four access types, compared with equals; a plan of
	 * any other type leaves every row as it was. The early return covers a layout without the
	 * account container.
	 */
	private void configAccountSection() {
		if (mLinearLayoutAccountContainer == null) {
			return;
		}

		// For freemium, the premium entry appears only when the in-app list is non-null and
		// non-empty. The status row shows a fixed freemium string, but only if the plan's display
		// name is non-empty.
		if (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.FREEMIUM)) {
			mTextViewProfileRestore.setVisibility(View.VISIBLE);

			if (ContextInfo.getInstance().getInAppManager().getInAppList() != null
					&& ContextInfo.getInstance().getInAppManager().getInAppList().size() > 0) {
				mLinearLayoutPremiumContainer.setVisibility(View.VISIBLE);
			} else {
			    mLinearLayoutPremiumContainer.setVisibility(View.GONE);
			}

			mLinearLayoutPaymentTypeContainer.setVisibility(View.GONE);
			mLinearLayoutPaymentPriceContainer.setVisibility(View.GONE);
			mLinearLayoutRenewContainer.setVisibility(View.GONE);
			mTextViewCancelSms.setVisibility(View.GONE);

			mTextViewUnsubscribe.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getDisplayName())) {
			    mTextViewAccountStatusLayout.setVisibility(View.VISIBLE);
				mTextViewAccountStatus.setText(getString(R.string.settings_account_status_freemium));
			} else {
			    mTextViewAccountStatusLayout.setVisibility(View.GONE);
			}

		} else if(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.VOUCHER)){

			// The cast relies on a VOUCHER plan being a Voucher instance; the Bundle and
			// Subscription branches below follow the same pattern.
			Voucher voucher = (Voucher) ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan();

			mLinearLayoutPaymentTypeContainer.setVisibility(View.GONE);
			mLinearLayoutPaymentPriceContainer.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(voucher.getDisplayName())) {
			    mTextViewAccountStatusLayout.setVisibility(View.VISIBLE);
				mTextViewAccountStatus.setText(voucher.getDisplayName());
			} else {
			    mTextViewAccountStatusLayout.setVisibility(View.GONE);
			}

			mTextViewProfileRestore.setVisibility(View.GONE);
			mLinearLayoutPremiumContainer.setVisibility(View.GONE);
			mTextViewUnsubscribe.setVisibility(View.GONE);
			mTextViewCancelSms.setVisibility(View.GONE);

			// The renew row appears only when an expiration is set. A date before now gets the
			// expire-date title, otherwise valid-until; an expiration of yesterday shows the
			// expire-date title followed by the formatted date.
			if (voucher.getExpiration() != null) {
				mLinearLayoutRenewContainer.setVisibility(View.VISIBLE);
				Date endDate = voucher.getExpiration();

				if (endDate != null && endDate.before(new Date())) {
					mTextViewRenewTitle.setText(getString(R.string.settings_subscription_expire_date));
				} else {
					mTextViewRenewTitle.setText(getString(R.string.settings_subscription_valid_until));
				}

				mTextViewRenewDate.setText(DateUtils.getDateFormatAsString(endDate));
			}

		} else if(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.BUNDLE)){
			// Fully qualified because android.os.Bundle is imported under the same simple name.
			com.draroren.contextuserb2c.model.Bundle bundle = (com.draroren.contextuserb2c.model.Bundle) ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan();

			// The payment row shows the operator name when present; bundles never show a price or
			// renew date.
			if (!TextUtils.isEmpty(bundle.getPaymentOperator())) {
			    mLinearLayoutPaymentTypeContainer.setVisibility(View.VISIBLE);
				mTextViewPaymentType.setText(bundle.getPaymentOperator());
			} else {
			    mLinearLayoutPaymentTypeContainer.setVisibility(View.GONE);
			}

			mLinearLayoutPaymentPriceContainer.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(bundle.getDisplayName())) {
			    mTextViewAccountStatusLayout.setVisibility(View.VISIBLE);
				mTextViewAccountStatus.setText(bundle.getDisplayName());
			} else {
			    mTextViewAccountStatusLayout.setVisibility(View.GONE);
			}

			mTextViewProfileRestore.setVisibility(View.GONE);
			mLinearLayoutPremiumContainer.setVisibility(View.GONE);
			mLinearLayoutRenewContainer.setVisibility(View.GONE);
			mTextViewUnsubscribe.setVisibility(View.GONE);
			mTextViewCancelSms.setVisibility(View.GONE);

		} else if(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType().equals(ACCESS_TYPE.SUBSCRIPTION)){

			Subscription subscription = (Subscription) ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan();

			mTextViewProfileRestore.setVisibility(View.GONE);
			mLinearLayoutPremiumContainer.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(subscription.getDisplayName())) {
			    mTextViewAccountStatusLayout.setVisibility(View.VISIBLE);
				mTextViewAccountStatus.setText(subscription.getDisplayName());
			} else {
			    mTextViewAccountStatusLayout.setVisibility(View.GONE);
			}

			// The price row appears only for a strictly positive price, so zero hides it; the text
			// comes from UserManager.getPriceAsString.
			if (subscription.getPrice() > 0) {
				mLinearLayoutPaymentPriceContainer.setVisibility(View.VISIBLE);
				mTextViewPaymentPriceContainer.setText(UserManager.getPriceAsString(subscription));
			} else {
				mLinearLayoutPaymentPriceContainer.setVisibility(View.GONE);
			}


			// Renew details need both a payment operator and an expiration; missing either one
			// hides the renew row.
			if (!TextUtils.isEmpty(subscription.getPaymentOperator())) {
			    mLinearLayoutPaymentTypeContainer.setVisibility(View.VISIBLE);
				mTextViewPaymentType.setText(subscription.getPaymentOperator());

				if (subscription.getExpiration() != null) {
					mLinearLayoutRenewContainer.setVisibility(View.VISIBLE);
					Date endDate = subscription.getExpiration();

					// The title is chosen by date first, then overridden when getStatus() is 1.
					// Example: expiration last week with status 1 ends on the valid-until title,
					// while expiration next week with status 0 keeps next-renew.
					if (endDate != null && endDate.before(new Date())) {
						mTextViewRenewTitle.setText(getString(R.string.settings_subscription_expire_date));
						mTextViewUnsubscribe.setVisibility(View.GONE);
					} else {
						mTextViewRenewTitle.setText(getString(R.string.settings_subscription_next_renew));
					}

					if (subscription.getStatus() == 1) {
						mTextViewRenewTitle.setText(getString(R.string.settings_subscription_valid_until));
					}

					mTextViewRenewDate.setText(DateUtils.getDateFormatAsString(endDate));
				} else {
					mLinearLayoutRenewContainer.setVisibility(View.GONE);
				}
			} else {
			    mLinearLayoutPaymentTypeContainer.setVisibility(View.GONE);
			    mLinearLayoutRenewContainer.setVisibility(View.GONE);
			}
			
			// Both rows are set visible first, then the checks below settle their final state.
			// Unsubscribe visibility depends on isCancellable alone, and the cancel text shows
			// only for a non-null, non-empty description.
			mTextViewCancelSms.setVisibility(View.VISIBLE);
			mTextViewUnsubscribe.setVisibility(View.VISIBLE);

			if (subscription.isCancellable()) {
				mTextViewUnsubscribe.setVisibility(View.VISIBLE);
			} else {
				mTextViewUnsubscribe.setVisibility(View.GONE);
			}

			if (subscription.getCancellableDescription() != null && !subscription.getCancellableDescription().isEmpty()) {
				mTextViewCancelSms.setVisibility(View.VISIBLE);
				mTextViewCancelSms.setText(subscription.getCancellableDescription());
			} else {
				mTextViewCancelSms.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Clears the title so only the close icon and background color show; navTintColor and
	 * navBgColor come from the base class.
	 */
	private void initToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
		toolbar.setTitle("");

		setSupportActionBar(toolbar);

		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
		// mutate gives this drawable its own state, so the color filter does not tint other users
		// of the same resource.
		drawable.mutate();
        drawable.setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);

		toolbar.setNavigationIcon(drawable);
		toolbar.setBackgroundColor(navBgColor);

		toolbar.setNavigationOnClickListener(view -> finish());
	}

	/**
	 * The target activity class comes from CompleteRegistrationPolicy rather than being fixed
	 * here.
	 */
	private void configCompleteRegister() {
		mLinearLayoutCompleteRegister.setOnClickListener(view -> startActivity(new Intent(mContext, CompleteRegistrationPolicy.getCompleteRegistrationClass())));
	}

	private void configProfileEdit() {
		mTextViewProfileEdit.setOnClickListener(view -> startActivity(new Intent(mContext, ProfileEditActivity.class)));
	}

	private void configProfileRestore() {
		mTextViewProfileRestore.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, RestoreActivity.class)));
	}

	private void configAccountStatus() {
		mTextViewAccountStatusLayout.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this, UserPlanActivity.class)));
	}

	/**
	 * Opens the payment wall with the free_consume extra set to false.
	 */
	private void configAccountPremium() {
		mLinearLayoutPremiumContainer.setOnClickListener(view -> {
		    Intent intent = new Intent(SettingsActivity.this, PaymentWallActivity.class);
			intent.putExtra("free_consume", false);
			startActivity(intent);
		});
	}

	/**
	 * Only the positive button of the confirmation starts the cancel. The overload is chosen by a
	 * null check alone, so an empty phone string still goes to the phone-number overload. The
	 * result arrives through onMobileOperatorCancelledSuccess or onMobileOperatorError, and both
	 * dismiss the progress dialog through showMessage.
	 */
	private void configUnsubscribe() {
		mTextViewUnsubscribe.setOnClickListener(view -> {
			UiUtils.showDialog(SettingsActivity.this, R.string.settings_unsubscribe_message_title,
					R.string.settings_unsubscribe_message_content, R.string.settings_logout_option_negative,
					null, R.string.settings_logout_option_positive,
					() -> {
						mProgressDialog = showProgressDialog(getString(R.string.settings_loading_unsubscribe_message));
						if (((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber() == null) {
							mobileBilling.cancelSubscription();
						} else {
							mobileBilling.cancelSubscription(((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber());
						}
					});
		});
	}

	/**
	 * After confirmation, the 300 ms post gives the progress dialog time to appear before
	 * onLogout(true) runs on the main thread. The dialog is later dismissed by onResume or
	 * onDestroy.
	 */
	private void configLogout() {
		mTextViewLogout.setOnClickListener(view -> {
			UiUtils.showDialog(SettingsActivity.this, R.string.settings_logout_message_title,
					R.string.settings_logout_message_content, R.string.settings_logout_option_negative,
					null, R.string.settings_logout_option_positive,
					() -> {
						mProgressDialog = showProgressDialog(getString(R.string.settings_loading_logout_message));
						mHandlerSettings.postDelayed(() -> ContextInfo.getInstance().onLogout(true), 300);
					});
		});
	}

	/**
	 * Help passes its URL unchanged, unlike FAQ, terms and privacy, which append "?app=android".
	 */
	private void configHelp() {
		mTextViewHelp.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.webview_help_title));
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getHelp());
            startActivity(intent);
        });
	}

	/**
	 * The web view receives its title and URL through the EXTRA_TITLE and EXTRA_URL extras.
	 */
	private void configFaq() {
		mTextViewFaq.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.webview_faq_title));
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getFAQ() + "?app=android");
            startActivity(intent);
        });
	}

	private void configTerms() {
		mTextViewTerms.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.webview_use_terms_title));
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getTermsOfUse() + "?app=android");
            startActivity(intent);
        });
	}

	private void configPrivacy() {
		mTextViewPrivacy.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.webview_privacy_title));
            intent.putExtra("EXTRA_URL",  ContextInfo.getInstance().getFlavorManager().getPrivacyPolicy() + "?app=android");
            startActivity(intent);
        });
	}

	/**
	 * Hidden when the flavor's contact text is empty; getContactInfo must not return null, since
	 * isEmpty is called on its result directly.
	 */
	private void configContactInfo() {
		if (ContextInfo.getInstance().getFlavorManager().getContactInfo().isEmpty()) {
			mTextViewContactInfo.setVisibility(View.GONE);
			return;
		}

		mTextViewContactInfo.setVisibility(View.VISIBLE);
		mTextViewContactInfo.setText(ContextInfo.getInstance().getFlavorManager().getContactInfo());
	}

	/**
	 * A null intent from ContactUsPolicy hides the row and leaves it without a listener. Otherwise
	 * the same intent instance is reused for every tap.
	 */
	private void configContactUs() {
		Intent contactUsIntent = ContactUsPolicy.getContactUsIntent(getApplicationContext());

		if (contactUsIntent == null) {
		    mTextViewContactUs.setVisibility(View.GONE);
			return;
		}

        mTextViewContactUs.setVisibility(View.VISIBLE);
		mTextViewContactUs.setOnClickListener(view -> startActivity(contactUsIntent));
	}

	/**
	 * Builds and shows an indeterminate dialog that cannot be canceled, so back or an outside tap
	 * cannot close it; only code can. The spinner drawable comes from a fresh ProgressBar and is
	 * mutated before tinting with the primary color, leaving other spinners unchanged. The caller
	 * must keep the returned dialog so it can be dismissed later.
	 */
	private ProgressDialog showProgressDialog(String message) {
		ProgressDialog ProgDialog = new ProgressDialog(this);
		ProgDialog.setMessage(message);
		ProgDialog.setTitle(getString(R.string.settings_loading_title));
		ProgDialog.setIndeterminate(true);
		ProgDialog.setCancelable(false);

		Drawable ourDrawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
        ourDrawable.setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
		ProgDialog.setIndeterminateDrawable(ourDrawable);

		ProgDialog.show();

		return ProgDialog;
	}

	/**
	 * The restore and subscription callbacks stay empty because this screen only starts
	 * cancellation through mobileBilling.
	 */
	@Override
	public void onMobileOperatorRestoreSuccess() {}

	@Override
	public void onMobileOperatorRestoreCheckingSuccess(String premiumUser) {}

	@Override
	public void onMobileOperatorSubscriptionSuccess() {}

	@Override
	public void onMobileOperatorSubscriptionCheckingSuccess(String premiumUser) {}

	/**
	 * Errors reach the user through showMessage, which also closes the progress dialog.
	 */
	@Override
	public void onMobileOperatorError(String msg, ACTION_TYPE actionType) {
		showMessage(msg);
	}

	/**
	 * Re-runs onResume to redraw the account section for the cancelled plan, which also dismisses
	 * the progress dialog again.
	 */
	@Override
	public void onMobileOperatorCancelledSuccess() {
		showMessage(getString(R.string.settings_unsubscribe_message_success));
		onResume();
	}

	/**
	 * Posts to the UI thread so billing callbacks can call it from any thread. A null or empty
	 * message still dismisses the dialog but shows no toast.
	 */
	public void showMessage(final String msg) {

		runOnUiThread(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            if (msg != null && !msg.isEmpty()) {
                Toast.makeText(SettingsActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });

	}

	/**
	 * Delivered by the event bus only while registered between onStart and onStop. Only a
	 * successful event on a screen that is not finishing triggers initCompleted, after a 1000 ms
	 * delay on the base handler; the plan-dependent rows are not recomputed here.
	 */
	@Subscribe
	public void onSyncCompleted(final SyncEvent event) {
		if (!isFinishing() && event.isOk()) {
			getHandler().postDelayed(() -> initCompleted(), 1000);
		}
	}

}
