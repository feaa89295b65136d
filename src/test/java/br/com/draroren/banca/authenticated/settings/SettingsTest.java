/*
 * Tests the settings screens against the test server: account and plan rows, the web pages,
 * profile editing, completing a phone user's registration, cancelling, logout and session expiry.
 * The public static helpers at the top reach signed-in states directly through the repositories.
 * Each of them then syncs, so the local user reflects what the server now holds. Tests build each
 * screen after the state they need, and check its text and the intents its rows start. Each test
 * uses a fresh e-mail and phone number, and the @After method waits for syncs started by the
 * activities.
 */
package br.com.draroren.banca.authenticated.settings;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.signInAnonymously;
import static br.com.draroren.banca.TestSupport.sync;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.authenticated.webview.WebViewActivity;
import br.com.draroren.banca.custom.ContactUsActivity;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.initializer.ui.RestoreActivity;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.SyncPreferences;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One password shared by registration, profile changes and login checks.
     */
    private static final String PASSWORD = "segredo1";
    /**
     * The operator item every phone subscription here uses.
     */
    private static final String OPERATOR_ITEM = "bancah.vivo.semanal";

    //region reaching a signed-in state the way the start and the login screens do

    /** A new anonymous user from users/new, stored and synced as the start does. */
    public static User signInNewUser() {
        signInAnonymously();
        return me();
    }

    /** The signed-in user registers an e-mail and password (users/register), then syncs. */
    public static User register(String name, String email) {
        // Repository calls report asynchronously, so the result is caught in a reference. The
        // error handler ignores failures, which leave it null so the wait below never ends.
        AtomicReference<User> done = new AtomicReference<>();
        Repository.with().forUser().register(PASSWORD, name, email, null, null, 13, me().getToken())
                .subscribe(done::set, e -> { });
        waitUntil("the registration", () -> done.get() != null);
        // Syncs so the local user picks up the registered name and e-mail.
        sync();
        return me();
    }

    /** The signed-in user subscribes to the operator's item by phone with its PIN, as MobileOperatorBilling does. */
    public static String subscribeByPhone() {
        // Builds a random 13-digit number with a fixed prefix and eight zero-padded digits. For
        // example, a draw of 4501 gives 5511900004501.
        String msisdn = "55119" + String.format("%08d", new Random().nextInt(100000000));
        String token = me().getToken();
        // The charge is allowed before the PIN is requested, or the server refuses the
        // subscription.
        server().allowCharge(msisdn);
        AtomicReference<SubscriptionCheck> pin = new AtomicReference<>();
        com.draroren.contextinapp.repository.Repository.with().forInApp()
                .sendPinCodeForSubscription(token, msisdn, OPERATOR_ITEM).subscribe(pin::set, e -> { });
        waitUntil("the PIN", () -> pin.get() != null);
        AtomicReference<String> subscribed = new AtomicReference<>();
        com.draroren.contextinapp.repository.Repository.with().forInApp()
                .subscribe(token, msisdn, pin.get().getPinCode(), OPERATOR_ITEM).subscribe(subscribed::set, e -> { });
        waitUntil("the subscription", () -> subscribed.get() != null);
        // The server returns the subscribed user's token, which must be the current user's, so the
        // subscription landed on this account.
        assertEquals(token, subscribed.get());
        // Syncs so the local access plan shows the subscription.
        sync();
        return msisdn;
    }

    public static User me() {
        return (User) ContextInfo.getInstance().getUserManager().getUser();
    }

    /** A sync started by an activity must end inside the test that started it (SyncManager keeps isSyncing statically). */
    @After
    public void letTheSyncEnd() {
        waitUntil("the background sync", () -> !ContextInfo.getInstance().getSyncManager().isSyncing());
    }

    //endregion

    private static String unique(String what) {
        // Appends the current nanosecond time, so every call gives an e-mail the server has not
        // seen.
        return what + System.nanoTime() + "@bancah.example";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent clickAndGetStarted(Activity activity, int id) {
        // Checks visibility first, because performClick runs a hidden view's listener too.
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        activity.findViewById(id).performClick();
        // Returns the start the click made, consuming it, or null when there was none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void confirmDialog() {
        // Idles first so the dialog is showing, and again after the click so its action runs.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsShowTheSyncedUserAndPlanAndEachRowOpensItsScreen() {
        signInNewUser();
        String email = unique("settings");
        // Registers before subscribing, so the screen has both an e-mail and a phone number to
        // show.
        register("Sofia Settings", email);
        String msisdn = subscribeByPhone();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertEquals(email, text(activity, R.id.settings_textview_account_email));
        assertEquals(msisdn, text(activity, R.id.settings_textview_account_phone));
        assertEquals("Vivo", text(activity, R.id.settings_textview_account_status));
        assertEquals("Vivo", text(activity, R.id.settings_textview_payment_type));
        assertEquals("R$ 4,99/Semanal", text(activity, R.id.settings_textview_payment_price));
        assertEquals(activity.getString(R.string.settings_subscription_next_renew), text(activity, R.id.settings_textview_renew_title));
        assertEquals("Para cancelar envie SAIR para 4000", text(activity, R.id.settings_textview_cancel_sms));
        assertEquals("Atendimento de segunda a sexta, das 9h às 18h", text(activity, R.id.settings_textview_contact_info));
        // With an e-mail registered, the complete-registration row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.settings_linearlayout_complete_register).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_textview_unsubscribe).getVisibility());

        assertEquals(ProfileEditActivity.class.getName(),
                clickAndGetStarted(activity, R.id.settings_textview_profile_edit).getComponent().getClassName());
        assertEquals(UserPlanActivity.class.getName(),
                clickAndGetStarted(activity, R.id.settings_textview_account_status_layout).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(),
                clickAndGetStarted(activity, R.id.settings_textview_contact_us).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(),
                clickAndGetStarted(activity, R.id.settings_textview_help).getComponent().getClassName());
    }

    @Test
    public void aFreemiumUserGetsRestoreAndPremiumRowsAndTheWebViewsOpenTheFlavourPages() {
        signInNewUser();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertEquals(settings.getString(R.string.settings_account_status_freemium), text(settings, R.id.settings_textview_account_status));
        assertEquals(RestoreActivity.class.getName(),
                clickAndGetStarted(settings, R.id.settings_textview_profile_restore).getComponent().getClassName());
        Intent premium = clickAndGetStarted(settings, R.id.settings_linearlayout_premium_container);
        assertEquals(PaymentWallActivity.class.getName(), premium.getComponent().getClassName());
        // The default passed is true, so a false result shows the extra was set to false
        // explicitly.
        assertFalse(premium.getBooleanExtra("free_consume", true));

        String pages = server().endpoint() + "pages/";
        // Each row pairs a view with its expected toolbar title, and urls holds the page the row's
        // web view loads, in the same order.
        int[][] rows = {
                {R.id.settings_textview_help, R.string.webview_help_title},
                {R.id.settings_textview_faq, R.string.webview_faq_title},
                {R.id.settings_textview_use_terms, R.string.webview_use_terms_title},
                {R.id.settings_textview_privacy, R.string.webview_privacy_title}};
        String[] urls = {pages + "help", pages + "faq?app=android", pages + "terms?app=android", pages + "privacy?app=android"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = clickAndGetStarted(settings, rows[i][0]);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(settings.getString(rows[i][1]), text(web, R.id.webview_toolbar_title));
            // Reads the URL the WebView was last asked to load.
            assertEquals(urls[i], shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void profileEditSavesTheNewNameAndPasswordOnTheServer() {
        signInNewUser();
        String email = unique("profile");
        register("Paulo Perfil", email);

        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.profile_edit_edittext_user_name);
        assertEquals("Paulo Perfil", name.getText().toString());
        name.setText("Paulo Novo");
        ((EditText) activity.findViewById(R.id.profile_edit_edittext_actual_password)).setText(PASSWORD);
        ((EditText) activity.findViewById(R.id.profile_edit_edittext_new_password)).setText("novasenha2");
        ((EditText) activity.findViewById(R.id.profile_edit_edittext_confirm_password)).setText("novasenha2");
        activity.findViewById(R.id.profile_edit_button_save).performClick();
        // Saving is asynchronous, and the screen finishes once the server accepts it.
        waitUntil("the profile saved", activity::isFinishing);
        assertEquals(activity.getString(R.string.profile_edit_message_edit_success), ShadowToast.getTextOfLatestToast());

        sync(); // the server's user replaces the local one
        assertEquals("Paulo Novo", me().getName());
        ProfileEditActivity again = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        assertEquals("Paulo Novo", ((EditText) again.findViewById(R.id.profile_edit_edittext_user_name)).getText().toString());
        AtomicReference<User> login = new AtomicReference<>();
        // Logs in with the new password, which works only if the server stored it.
        Repository.with().forUser().login(email, "novasenha2").subscribe(login::set, e -> { });
        waitUntil("login with the new password", () -> login.get() != null);
        // Logging in with the new password gives back the same token as the current user, so it is
        // the same account.
        assertEquals(me().getToken(), login.get().getToken());
    }

    @Test
    public void aWrongCurrentPasswordShowsItsError() {
        signInNewUser();
        register("Wanda Errada", unique("wrong"));

        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.profile_edit_edittext_actual_password)).setText("naoesta1");
        ((EditText) activity.findViewById(R.id.profile_edit_edittext_new_password)).setText("novasenha2");
        ((EditText) activity.findViewById(R.id.profile_edit_edittext_confirm_password)).setText("novasenha2");
        activity.findViewById(R.id.profile_edit_button_save).performClick();
        String error = activity.getString(R.string.error_invalid_change_password);
        // A wrong current password is reported by toast, and the screen stays open.
        waitUntil("the error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhoneUserWithoutEmailCompletesTheRegistration() {
        User user = signInNewUser();
        String msisdn = subscribeByPhone();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        Intent intent = clickAndGetStarted(settings, R.id.settings_linearlayout_complete_register);

        CompleteRegistrationActivity activity = Robolectric.buildActivity(CompleteRegistrationActivity.class, intent).setup().get();
        activity.finish(); // still incomplete: a dialog asks for the data
        // The finish is held back while the data is incomplete, and the dialog is shown instead.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.completedata_alert_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        String email = unique("phone");
        ((EditText) activity.findViewById(R.id.complete_registration_edittext_name)).setText("Telma Telefone");
        ((EditText) activity.findViewById(R.id.complete_registration_edittext_mail)).setText(email);
        ((EditText) activity.findViewById(R.id.complete_registration_edittext_password)).setText(PASSWORD);
        ((EditText) activity.findViewById(R.id.complete_registration_edittext_password_confirmation)).setText(PASSWORD);
        activity.findViewById(R.id.complete_registration_button_register).performClick();
        waitUntil("the registration", activity::isFinishing);

        assertEquals("Telma Telefone", me().getName());
        assertEquals(email, me().getEmail());
        // The server maps both the new e-mail and the earlier phone number to the original token,
        // so the registration completed the phone user's account.
        assertEquals(user.getToken(), server().tokenOf(email));
        assertEquals(user.getToken(), server().tokenOf(msisdn));
    }

    @Test
    public void userPlanShowsThePlanAndSettingsCancelsTheSubscription() {
        signInNewUser();
        register("Carlos Cancela", unique("cancel"));
        subscribeByPhone();

        UserPlanActivity plan = Robolectric.buildActivity(UserPlanActivity.class).setup().get();
        assertEquals("Vivo", text(plan, R.id.user_plan_textview_type));
        assertEquals("Assinatura semanal cobrada na conta Vivo", text(plan, R.id.user_plan_textview_text));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        settings.findViewById(R.id.settings_textview_unsubscribe).performClick();
        // Cancelling asks for confirmation first.
        confirmDialog();
        String done = settings.getString(R.string.settings_unsubscribe_message_success);
        waitUntil("the cancellation", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        // cancelled: the plan runs to its end without renewing
        assertEquals(settings.getString(R.string.settings_subscription_valid_until), text(settings, R.id.settings_textview_renew_title));
        assertEquals(1, ((com.draroren.contextuserb2c.model.Subscription) me().getAccessPlan()).getStatus());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_textview_unsubscribe).getVisibility()); // no more to cancel
    }

    @Test
    public void logoutClearsTheDataAndReturnsToStart() {
        signInNewUser();
        register("Lucas Logout", unique("logout"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        settings.findViewById(R.id.settings_textview_logout).performClick();
        confirmDialog();
        // Advances the main looper 300 ms, so the logout's delayed main-thread work can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil("the logout", () -> !ContextInfo.getInstance().getUserManager().isUserLoggedIn());
        assertStartActivityStarted();
    }

    @Test
    public void anExpiredSessionLogsOutOnSync() {
        signInNewUser();
        register("Elisa Expira", unique("expiry"));
        int days = ContextInfo.getInstance().getFlavorManager().getLogoutDays();
        // The flavour's logout period is 30 days.
        assertEquals(30, days);
        // The login date is set 31 days back, 31 × 86,400,000 = 2,678,400,000 ms. The 24L keeps
        // this in long arithmetic, since it exceeds the largest int.
        new SyncPreferences(RuntimeEnvironment.getApplication()).loginDate()
                .put(System.currentTimeMillis() - (days + 1) * 24L * 60 * 60 * 1000);

        // The sync checks the login date and logs out once it is past the period.
        ContextInfo.getInstance().getSyncManager().syncAsync();
        waitUntil("the logout", () -> !ContextInfo.getInstance().getUserManager().isUserLoggedIn());
        assertStartActivityStarted();
    }

    private static void assertStartActivityStarted() {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil("StartActivity", () -> {
            // The start comes through the application, so its shadow is polled until the intent
            // appears.
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(StartActivity.class.getName(), started.get().getComponent().getClassName());
        // CLEAR_TASK shows the start replaces the whole task rather than stacking on it.
        assertTrue((started.get().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Empty terms of use and a zero last-update time show the stored data was cleared along
        // with the user.
        assertTrue(android.text.TextUtils.isEmpty(ContextInfo.getInstance().getFlavorManager().getTermsOfUse()));
        assertEquals(0L, (long) new SyncPreferences(RuntimeEnvironment.getApplication()).lastUpdate().get());
    }
}
