/*
 * Drives the start-up screen: it shows a splash fragment while a background sync starts, then
 * opens the main flow directly or shows the tutorial or login fragment. Fragments report back
 * through the listener interfaces it implements, and every screen change goes through
 * onChangeLayout, which swaps the fragment inside layout_wrapper. For a user who is not logged in
 * it requests a user token, may restore store purchases, and syncs. The isFirstAccessSyncing and
 * isFoundUser flags hold the outcome of that background work until the login fragment starts and
 * reads them. Successful paths end in onSuccess, which opens the plan screen and finishes this
 * activity.
 */
package br.com.draroren.banca.initializer.ui;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.BuildConfig;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.MainActivity;
import br.com.draroren.banca.authenticated.push.PushNotificationRegister;
import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.custom.CompleteRegistrationPolicy;
import br.com.draroren.banca.custom.LoginFragment;
import br.com.draroren.banca.custom.TutorialPolicy;
import br.com.draroren.banca.initializer.sync.InitialSyncPreferences;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.initializer.tutorial.TutorialFragment;
import br.com.draroren.banca.initializer.tutorial.TutorialPreferences;
import br.com.draroren.banca.utils.ColorUtils;
import br.com.draroren.banca.utils.ProgressBarView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contentsync.SyncManager;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.StoreBilling;
import com.draroren.contextinapp.storebilling.StoreBillingListener;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.List;

import rx.functions.Action1;

/**
 * Subclasses decide, through the two abstract methods, whether first access tries store restore
 * and whether the token request is sent with the MSISDN server domain.
 */
public abstract class StartBaseActivity extends AppCompatActivity implements LoginFragment.OnFragmentListener,
        SplashFragment.OnFragmentListener, TutorialFragment.OnFragmentListener, LoginByEmailFragment.OnFragmentListener,
        LoginByCpfFragment.OnFragmentListener, LoginByPhoneFragment.OnFragmentListener,
        LoginByVoucherFragment.OnFragmentListener, PaymentWallFragment.OnFragmentListener, StoreBillingListener {
    /**
     * The three key constants hold the same strings that injectExtras and getMainActivityIntent
     * write as literals, so changing one side alone breaks the deep-link and push hand-off.
     */
    public static final String TARGET_TYPE_EXTRA = "targetType";
    public static final String TARGET_ID_EXTRA = "targetId";
    public static final String TARGET_PUSH_ID = "pushId";
    /**
     * Stays UNKNOWN, and targetId stays 0, when the launching intent has no such extras.
     */
    protected FEATURED_ACTION_TYPE targetType = FEATURED_ACTION_TYPE.UNKNOWN;
    protected int targetId;
    protected String pushId;
    protected ViewGroup root;
    /**
     * When true, onBackPressed only hides the soft keyboard and does nothing else.
     */
    protected boolean backDisabled;
    /**
     * Created in the constructor and set to null in onDestroy, so getHandler returns null once the
     * activity is destroyed.
     */
    private Handler handler;
    protected ProgressBarView progressBar;
    protected View layoutWrapper;
    /**
     * Only created in onFirstSync when hasStoreAutoLogin is true; its null check in
     * onTokenReceived picks between the store-restore path and the direct sync path.
     */
    protected StoreBilling storeBilling;
    /**
     * True while the first-access token request and sync are still running; onLoginFragmentStarted
     * does nothing while it is set, leaving the pending callbacks to move on.
     */
    private boolean isFirstAccessSyncing;
    /**
     * Taken from the first element of the token result pair, or set true when a store restore
     * succeeds before the login fragment exists.
     */
    private boolean isFoundUser;
    private AlertDialog alertDialog;

    public StartBaseActivity() {
        this.handler = new Handler();
    }

    /**
     * The content view is set before super.onCreate, and init runs last because it looks up views
     * from that layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.setContentView(R.layout.activity_start);
        super.onCreate(savedInstanceState);
        this.init();
    }

    /**
     * Views are injected first because hideProgressBar skips a null progressBar, and extras are
     * read before loadInitialFragment because overrides such as SubscribeActivity's rely on them.
     */
    private void init() {
        this.injectViews();
        this.injectExtras();
        this.hideProgressBar();
        AppUtils.setStatusColor(this.getWindow(), ColorUtils.getNavBgColor(this));
        this.loadInitialFragment();
    }

    /**
     * The splash fragment later calls onSplashFinished, which makes the real routing decision.
     */
    protected void loadInitialFragment() {
        ContextInfo.getInstance().getSyncManager().syncAsync();
        this.onChangeLayout(SplashFragment.newInstance(), false);
    }

    protected void injectViews() {
        this.root = (ViewGroup) this.findViewById(R.id.root);
        this.progressBar = (ProgressBarView) this.findViewById(R.id.start_progressbar);
        this.layoutWrapper = this.findViewById(R.id.layout_wrapper);
    }

    /**
     * Each key is read only if present, so a missing key keeps the field default.
     */
    protected void injectExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("targetType")) {
                this.targetType = (FEATURED_ACTION_TYPE) extras.getSerializable("targetType");
            }

            if (extras.containsKey("targetId")) {
                this.targetId = extras.getInt("targetId");
            }

            if (extras.containsKey("pushId")) {
                this.pushId = extras.getString("pushId");
            }
        }

    }

    public void onSplashFinished() {
        this.checkUserAndInitializeApp();
    }

    /**
     * Forwards the deep-link target and push id so MainActivity can act on them.
     */
    protected Intent getMainActivityIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("targetId", this.targetId);
        intent.putExtra("targetType", this.targetType);
        intent.putExtra("pushId", this.pushId);
        return intent;
    }

    protected void startMainActivity() {
        // Parsed as (no phone number and plan type not BUNDLE) or has an email. A user with an
        // email always goes straight to main; a user with a phone number and no email, or with no
        // phone, a BUNDLE plan and no email, is sent to the complete-registration screen, which
        // gets the main intent as onSuccessIntent.
        if (TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber()) && ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType() != ACCESS_TYPE.BUNDLE || !TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
            this.startActivity(this.getMainActivityIntent());
        } else {
            Intent intent = new Intent(this, CompleteRegistrationPolicy.getCompleteRegistrationClass());
            intent.putExtra("onSuccessIntent", this.getMainActivityIntent());
            this.startActivity(intent);
        }

        // Finished on both branches so back navigation does not return to the start screen.
        this.finish();
    }

    /**
     * A logged-in user who never reached the main activity sees the tutorial or login; one who did
     * goes to main if a sync has ever finished (lastUpdate above 0), else syncs first. Without a
     * login, first-access work starts before the fragment is shown.
     */
    private void checkUserAndInitializeApp() {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            if (!(new InitialSyncPreferences(this)).hasEnteredMainActivity().get()) {
                this.onChangeLayout(this.getInitialFragment(), false);
            } else if (((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0L) {
                this.startMainActivity();
            } else {
                this.syncAndStart();
            }
        } else {
            this.onFirstSync();
            this.onChangeLayout(this.getInitialFragment(), false);
        }

    }

    /**
     * Ignored while finishing or for a null fragment. The fragment is tagged with its class name,
     * which is how the async callbacks find the login fragment later.
     */
    public void onChangeLayout(Fragment fragment, boolean putInBackstack) {
        if (!this.isFinishing()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // On API 21 and up the logo, if the current layout has one, is shared between the
                // old and new fragment with the enter and return transitions.
                if (Build.VERSION.SDK_INT >= 21) {
                    View logo = this.findViewById(R.id.logo);
                    if (logo != null) {
                        Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.default_entry_transition);
                        Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.default_exit_transition);
                        fragment.setSharedElementEnterTransition(enterTransition);
                        fragment.setSharedElementReturnTransition(returnTransition);
                        fragmentTransaction.addSharedElement(logo, logo.getTransitionName());
                    }
                }

                fragmentTransaction.replace(R.id.layout_wrapper, fragment, fragment.getClass().getName());
                if (putInBackstack) {
                    fragmentTransaction.addToBackStack((String) null);
                }

                // commitAllowingStateLoss lets async callbacks swap fragments after state is saved
                // without an exception.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private Fragment getInitialFragment() {
        // The tutorial is shown only when the policy has one and its preference says it was not
        // shown yet; otherwise login.
        return (Fragment) (!TutorialPolicy.hasTutorial() || (new TutorialPreferences(this)).hasShow().get() ? this.getLoginFragment() : this.getTutorialFragment());
    }

    /**
     * Shows the progress bar as a side effect; it is hidden once the login start path or a sync
     * completes.
     */
    protected Fragment getLoginFragment() {
        this.showProgressBar();
        return LoginFragment.newInstance();
    }

    private Fragment getTutorialFragment() {
        return TutorialFragment.newInstance();
    }

    public abstract boolean hasStoreAutoLogin();

    public abstract boolean hasMSISDNAutoLogin();

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Called by the login fragment when it starts. A user already found goes to onSuccess; a
     * logged-in user hides the bar if a sync has ever finished, or syncs first; otherwise a token
     * is requested.
     */
    public void onLoginFragmentStarted() {
        if (!this.isFirstAccessSyncing) {
            if (this.isFoundUser) {
                this.onSuccess(true);
            } else if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                if (((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0L) {
                    this.hideProgressBar();
                } else {
                    this.syncAndHide();
                }
            } else {
                this.getUserToken();
            }

        }
    }

    public void onSkipButtonPressed() {
        this.onSuccess(true);
    }

    public void onLoginByEmailPressed() {
        this.onChangeLayout(LoginByEmailFragment.newInstance(), true);
    }

    public void onLoginByCpfPressed() {
        this.onChangeLayout(LoginByCpfFragment.newInstance(), true);
    }

    public void onLoginByPhonePressed() {
        this.onChangeLayout(LoginByPhoneFragment.newInstance(true, (InAppItem) null), true);
    }

    public void onLoginByVoucherPressed() {
        this.onChangeLayout(LoginByVoucherFragment.newInstance(true), true);
    }

    /**
     * The value the sync emits is passed to onSuccess as the success flag; on error the retry
     * dialog reruns this same method.
     */
    protected void syncAndStart() {
        ContextInfo.getInstance().getSyncManager().sync().subscribe(this::onSuccess, (e) -> {
            this.onSyncError(e, this::syncAndStart);
        });
    }

    /**
     * On success it clears the first-access flag and proceeds only if the login fragment is shown
     * and a user was found; otherwise onLoginFragmentStarted handles it later.
     */
    protected void syncAndHide() {
        ContextInfo.getInstance().getSyncManager().sync().subscribe((s) -> {
            Fragment loginFragment = this.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            this.isFirstAccessSyncing = false;
            this.hideProgressBar();
            if (loginFragment != null && this.isFoundUser) {
                this.onSuccess(true);
            }

        }, (e) -> {
            Fragment loginFragment = this.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            if (loginFragment != null) {
                this.onSyncError(e, this::syncAndHide);
            } else {
                this.isFirstAccessSyncing = false;
            }

        });
    }

    /**
     * A false flag does nothing. Marking the main activity as entered makes the next launch skip
     * the login screens in checkUserAndInitializeApp.
     */
    protected void onSuccess(boolean success) {
        if (success) {
            if (ContextInfo.getInstance().getDownloadManager() != null) {
                ContextInfo.getInstance().getDownloadManager().stopDownload();
            }

            (new InitialSyncPreferences(this)).hasEnteredMainActivity().put(true);
            Intent intent = new Intent(this, UserPlanActivity.class);
            // The plan screen gets the main activity intent as an extra and a close control.
            intent.putExtra("show_close_navigation", true);
            intent.putExtra("EXTRA_FINISH_INTENT", this.getMainActivityIntent());
            ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
            (new PushNotificationRegister(this.getApplicationContext())).createRegistrationId();
            ((SyncModel) ContextInfo.getInstance().getSyncManager()).forceSync();
            this.startActivity(intent, options.toBundle());
            this.finish();
        }

    }

    /**
     * Skips when a dialog is already showing so repeated failures do not stack dialogs, and builds
     * it on the UI thread because sync callbacks may arrive on other threads. The message is
     * always the default error; the button reruns the given action.
     */
    public void onSyncError(Throwable e, Runnable runnable) {
        if (this.alertDialog == null || !this.alertDialog.isShowing()) {
            this.runOnUiThread(() -> {
                this.alertDialog = (new AlertDialog.Builder(this)).setTitle(R.string.error_sync_title).setMessage(R.string.error_default).setNeutralButton(R.string.error_sync_button, (dialog, which) -> {
                    runnable.run();
                }).show();
            });
        }
    }

    public void onError(Throwable e) {
        this.onError(e, this.getDefaultError());
    }

    /**
     * Known service error details replace the message with a specific string; other details and
     * other exception types keep the message passed in. The toast is shown on the calling thread,
     * while the bar is hidden on the UI thread.
     */
    public void onError(Throwable e, String message) {
        if (e != null) {
            if (e instanceof ServicesErrorException) {
                switch (((ServicesErrorException) e).getErrorDetail()) {
                    case USER_NOT_FOUND:
                        message = this.getString(R.string.error_invalid_user);
                        break;
                    case USER_WRONG_PASSWORD:
                        message = this.getString(R.string.error_invalid_password);
                        break;
                    case USER_ALREADY_USED_PASSWORD:
                        message = this.getString(R.string.error_already_used_password);
                        break;
                    case USER_ALREADY_EXISTS:
                        message = this.getString(R.string.error_already_exists);
                        break;
                    case USER_INVALID_EMAIL:
                        message = this.getString(R.string.error_invalid_email);
                        break;
                    case USER_INVALID_DDD:
                        message = this.getString(R.string.error_invalid_ddd);
                        break;
                    case USER_INVALID_PHONE:
                        message = this.getString(R.string.error_invalid_phone);
                        break;
                    case CONTENT_STATUS_INACTIVE:
                        message = this.getString(R.string.error_content_status_inactive);
                }
            } else if (e instanceof NetworkErrorException) {
                message = this.getString(R.string.error_no_internet);
            }
        }

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        this.runOnUiThread(() -> {
            this.progressBar.hideProgressBar();
        });
    }

    protected String getDefaultError() {
        return this.getString(R.string.error_default);
    }

    /**
     * Not put on the back stack, so back from login does not return to the tutorial.
     */
    public void onTutorialFinished() {
        this.onChangeLayout(this.getLoginFragment(), false);
    }

    public void onStoreServiceInitialized() {
    }

    public void onLoginSuccess() {
        this.onSuccess(true);
    }

    public void showProgressBar() {
        if (this.progressBar != null) {
            this.progressBar.showProgressBar();
        }

    }

    public void hideProgressBar() {
        if (this.progressBar != null) {
            this.progressBar.hideProgressBar();
        }

    }

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    /**
     * The legacy token in UserPreferences only decides whether those preferences are cleared after
     * a successful request; both branches make the same request, with the MSISDN server domain
     * only when hasMSISDNAutoLogin is true and null otherwise.
     */
    protected void getUserToken() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("UserPreferences", 0);
        String domain = BuildConfig.MSISDN_SERVER;
        String tag = "TAG";
        if (sharedPreferences != null && sharedPreferences.contains("token")) {
            Log.d(tag, "OLD TOKEN FOUND");
            // The stored legacy token is cleared once a new one has been received
            ContextInfo.getInstance().getUserManager().generateNewUserToken(!this.hasMSISDNAutoLogin() ? null : domain, 13).subscribe(new Action1() {
                public void call(Object result) {
                    // The result is a pair of the found-user flag and the user.
                    StartBaseActivity.this.isFoundUser = (Boolean) ((Pair) result).first;
                    StartBaseActivity.this.onTokenReceived((BaseUser) ((Pair) result).second);
                    sharedPreferences.edit().clear().apply();
                }
            }, (throwable) -> {
                // Same rule as in syncAndHide: the retry dialog only when the login fragment
                // exists, else clear the flag.
                Fragment loginFragment = this.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                if (loginFragment != null) {
                    this.onGetUserError();
                } else {
                    this.isFirstAccessSyncing = false;
                }

            });
        } else {
            ContextInfo.getInstance().getUserManager().generateNewUserToken(!this.hasMSISDNAutoLogin() ? null : domain, 13).subscribe(new Action1() {
                public void call(Object result) {
                    StartBaseActivity.this.isFoundUser = (Boolean) ((Pair) result).first;
                    StartBaseActivity.this.onTokenReceived((BaseUser) ((Pair) result).second);
                }
            }, (throwable) -> {
                Fragment loginFragment = this.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                if (loginFragment != null) {
                    this.onGetUserError();
                } else {
                    this.isFirstAccessSyncing = false;
                }

            });
        }

    }

    /**
     * Same guard and dialog as onSyncError, but the retry requests the token again.
     */
    public void onGetUserError() {
        if (this.alertDialog == null || !this.alertDialog.isShowing()) {
            this.runOnUiThread(() -> {
                this.alertDialog = (new AlertDialog.Builder(this)).setTitle(R.string.error_sync_title).setMessage(R.string.error_default).setNeutralButton(R.string.error_sync_button, (dialog, which) -> {
                    this.getUserToken();
                }).show();
            });
        }
    }

    /**
     * A null user is ignored. With store billing, restoring subscriptions continues through
     * onStoreRestoreSuccess or onStoreRestoreError; without it the security manager is initialized
     * and a sync starts.
     */
    public void onTokenReceived(BaseUser user) {
        this.runOnUiThread(() -> {
            if (user != null) {
                ContextInfo.getInstance().getUserManager().setUser(user);
                if (this.storeBilling != null) {
                    this.storeBilling.restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
                } else {
                    ContextInfo.getInstance().getSecurityManager().initialize();
                    this.syncAndHide();
                }
            }

        });
    }

    /**
     * The flag is set before any work; with no network both flags are cleared at once, so the
     * login fragment's start path requests the token itself.
     */
    private void onFirstSync() {
        this.isFirstAccessSyncing = true;
        if (!AppUtils.isNetworkConnected(this)) {
            this.isFirstAccessSyncing = false;
            this.isFoundUser = false;
        } else {
            this.getUserToken();
            if (this.hasStoreAutoLogin()) {
                this.storeBilling = StoreBilling.storeBillingFromActivity(this, this);
            } else {
                ContextInfo.getInstance().getSecurityManager().initialize();
                this.syncAndHide();
            }

        }
    }

    /**
     * If the login fragment is shown it proceeds at once; otherwise it records the found user for
     * onLoginFragmentStarted.
     */
    public void onStoreRestoreSuccess(List<InAppItem> inAppItems) {
        Fragment loginFragment = this.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        if (loginFragment != null) {
            this.onSuccess(true);
        } else {
            this.isFirstAccessSyncing = false;
            this.isFoundUser = true;
        }

    }

    /**
     * A failed restore falls back to the same initialize-and-sync path used without store billing.
     */
    public void onStoreRestoreError(String message) {
        ContextInfo.getInstance().getSecurityManager().initialize();
        this.syncAndHide();
    }

    public void onStoreBillingSuccess(InAppItem inAppItem) {
    }

    public void onStoreBillingError(String message) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Store billing gets the result first; only results it does not handle go to super and to
        // every fragment in the support manager.
        if (this.storeBilling == null || !this.storeBilling.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The soft keyboard is hidden first, even when back is disabled.
     */
    public void onBackPressed() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (!this.backDisabled) {
            // The fragment in layout_wrapper may consume the back press; if not, the task is moved
            // to the background when the platform fragment manager has back-stack entries,
            // otherwise default back handling runs.
            BaseFragment f = (BaseFragment) this.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
            if (!f.onBackPressed()) {
                if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                    this.moveTaskToBack(true);
                } else {
                    super.onBackPressed();
                }
            }

        }
    }

    /**
     * Drops pending handler messages and releases store billing with the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages((Object) null);
        this.handler = null;
        if (this.storeBilling != null) {
            this.storeBilling.onDestroy();
        }

    }

    /**
     * Wraps the base context with the app locale so resources resolve in that locale.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    public void onSignInClicked() {
        this.onChangeLayout(PaymentWallFragment.newInstance(), true);
    }

    public void onSubscribeSuccess() {
        this.onSuccess(true);
    }
}
