/*
 * Runs the start screen's sign-in flows in Robolectric against the test server. It covers the
 * tutorial, the e-mail, phone-with-PIN, CPF and voucher logins, password reset, the restore
 * screen, and the refusals of each. Most tests begin with loginChooser, which marks the tutorial
 * as seen, passes the splash delay and waits until the anonymous user is logged in and has synced;
 * a login then replaces that anonymous token. Screens are told apart by the fragment in
 * R.id.layout_wrapper, success by the activity finishing, and failure by a toast or a field error.
 * waitUntil covers server answers, while idle only runs pending main-thread work.
 */
package br.com.draroren.banca.initializer.ui;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.authenticated.settings.SettingsActivity;
import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.custom.LoginFragment;
import br.com.draroren.banca.custom.RestoreFragment;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.initializer.tutorial.TutorialFragment;
import br.com.draroren.banca.initializer.tutorial.TutorialPreferences;
import br.com.draroren.banca.utils.ToastBancah;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncManager;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void tutorialPagesEndInTheLoginChooserAndShowOnlyOnce() {
        // The tutorial is not marked as seen yet, so after the splash the tutorial fragment is
        // what shows.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        passSplash();
        TutorialFragment tutorial = (TutorialFragment) shown(activity);
        TextView next = tutorial.getView().findViewById(R.id.tutorial_next);
        // Four taps move from the first page to the last, whose button reads tutorial_start; the
        // fifth tap below leaves for the login chooser.
        for (int page = 1; page < 5; page++) {
            next.performClick();
            idle();
        }
        assertEquals(activity.getString(R.string.tutorial_start), next.getText().toString());
        next.performClick();
        idle();
        assertTrue(shown(activity) instanceof LoginFragment);
        // Finishing the tutorial stores the seen flag, so a second StartActivity goes from the
        // splash straight to the login chooser.
        assertTrue(new TutorialPreferences(activity).hasShow().get());

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        passSplash();
        assertTrue(shown(again) instanceof LoginFragment);
    }

    @Test
    public void emailLoginSwitchesToThatUsersTokenAndGoesOn() {
        StartActivity activity = loginChooser();
        LoginByEmailFragment fragment = emailForm(activity);
        type(fragment, R.id.email_edit_text, "bruno@bancah.example");
        type(fragment, R.id.password_edit_text, "banca123");
        fragment.getView().findViewById(R.id.send).performClick();

        // The start activity finishing is the sign that the login answer arrived; the next started
        // intent then shows where the flow went.
        waitUntil("the next screen", () -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A successful e-mail login continues to the user plan screen.
        assertEquals(UserPlanActivity.class.getName(), next.getComponent().getClassName());
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();
        assertEquals(server().tokenOf("bruno@bancah.example"), user.getToken());
        assertEquals("bruno@bancah.example", user.getEmail()); // the new token's user has no e-mail until the sync
    }

    @Test
    public void emailLoginWithWrongPasswordShowsItsError() {
        StartActivity activity = loginChooser();
        // The anonymous token is saved first, so the test can show that a failed login leaves it
        // in place.
        String anonymous = ContextInfo.getInstance().getUserManager().getUser().getToken();
        LoginByEmailFragment fragment = emailForm(activity);
        type(fragment, R.id.email_edit_text, "bruno@bancah.example");
        type(fragment, R.id.password_edit_text, "wrong-one");
        fragment.getView().findViewById(R.id.send).performClick();

        String error = activity.getString(R.string.error_invalid_password);
        // The wrong password is reported only as a toast, so the test polls for that exact text.
        waitUntil("the wrong password error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(anonymous, ContextInfo.getInstance().getUserManager().getUser().getToken());
    }

    @Test
    public void passwordResetShowsItsDialog() {
        StartActivity activity = loginChooser();
        LoginByEmailFragment fragment = emailForm(activity);
        type(fragment, R.id.email_edit_text, "bruno@bancah.example");
        // The bottom layout acts as the reset-password link and uses the e-mail typed above.
        fragment.getView().findViewById(R.id.bottom_layout).performClick();

        waitUntil("the reset dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_email_reset_password_title),
                shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.login_email_reset_password_msg),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void passwordResetAnsweredNoReopensTheFormAndOneAnsweredAfterTheScreenIsLeftIsDropped() {
        StartActivity activity = loginChooser();
        LoginByEmailFragment fragment = emailForm(activity);
        // The views are disabled first so the test can see the negative answer enable them again.
        fragment.setViewsEnabled(false);
        fragment.onSubscribeUserResetPassword(false);                   // the service's plain "no"
        idle();
        assertTrue(fragment.emailEditText.isEnabled());
        // A plain negative answer produces the default error toast rather than a specific message.
        assertEquals(activity.getString(R.string.error_default), ShadowToast.getTextOfLatestToast());

        type(fragment, R.id.email_edit_text, "nobody@bancah.example");
        // The reset for an unknown e-mail is requested, and then the form is popped before its
        // answer can arrive.
        fragment.getView().findViewById(R.id.bottom_layout).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();    // the screen is left before the answer comes
        AtomicBoolean answered = new AtomicBoolean();
        // A second request for the same address is made directly, and its error is awaited. This
        // gives the first request's answer time to land while the form is gone, and the chooser
        // must still be the shown fragment.
        Repository.with().forUser().resetPassword("nobody@bancah.example", 13).subscribe(ok -> { }, e -> answered.set(true));
        waitUntil("the unknown e-mail's answers", answered::get);
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    @Test
    public void phoneLoginWithPinRestoresTheSubscribersToken() {
        // The plan makes the number a subscriber, so the phone step goes on to the PIN. The server
        // knows the number by the msisdn argument, which is the typed digits with 55 in front.
        server().givePlan("11987654321", "bancah.vivo.semanal");
        signInByPhoneAndPin("11987654321", "5511987654321");
        assertEquals(server().tokenOf("5511987654321"),
                ContextInfo.getInstance().getUserManager().getUser().getToken());
    }

    @Test
    public void aBundleNumberSignsInByPinAndSeesItsOperatorsPackageInsteadOfThePaymentWall() {
        // A bundle number has access through its operator instead of a paid plan; the PIN flow is
        // the same as for a subscriber.
        server().giveBundle("21987654321", "Claro", "Claro Combo", "Bancah incluído no seu plano Claro");
        signInByPhoneAndPin("21987654321", "5521987654321");
        assertEquals(ACCESS_TYPE.BUNDLE, ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // Settings show the bundle's operator in the payment row and its package name in the
        // status row, and the price row is hidden.
        assertEquals("Claro", ((TextView) settings.findViewById(R.id.settings_textview_payment_type)).getText().toString());
        assertEquals("Claro Combo", ((TextView) settings.findViewById(R.id.settings_textview_account_status)).getText().toString());
        assertFalse(settings.findViewById(R.id.settings_textview_payment_price).isShown());
        // For a bundle user the payment wall intent opens ToastBancah carrying the unavailable
        // message instead of the wall itself.
        Intent wall = ContextInfo.getInstance().getInAppManager().showPaymentWall(settings, null);
        assertEquals(ToastBancah.class.getName(), wall.getComponent().getClassName());
        assertEquals(settings.getString(R.string.paymentwallunavaliable_content), wall.getStringExtra(ToastBancah.EXTRA_MESSAGE));
    }

    @Test
    public void cpfLoginSwitchesToThatUsersToken() {
        // The plan is given to an e-mail account, and the CPF typed below must resolve to that
        // same user, whose token and subscription are then taken.
        server().givePlan("ana@bancah.example", "bancah.monthly");
        StartActivity activity = loginChooser();
        activity.findViewById(R.id.cpf_login_layout).performClick();
        idle();
        LoginByCpfFragment fragment = (LoginByCpfFragment) shown(activity);
        type(fragment, R.id.cpf_edit_text, "529.982.247-25");
        fragment.getView().findViewById(R.id.send).performClick();

        waitUntil("the next screen", () -> activity.isFinishing());
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();
        assertEquals(server().tokenOf("ana@bancah.example"), user.getToken());
        assertEquals(ACCESS_TYPE.SUBSCRIPTION, user.getAccessPlan().getType());
    }

    @Test
    public void voucherFromTheLoginChooserGoesAhead() {
        // The voucher is registered on the server before the chooser opens.
        server().addAccessVoucher("BANCA30", 30);
        StartActivity activity = loginChooser();
        // The token is read before redeeming, because the server records the voucher plan under
        // the token that redeemed it.
        String token = ContextInfo.getInstance().getUserManager().getUser().getToken();
        activity.findViewById(R.id.voucher_login_layout).performClick();
        idle();
        LoginByVoucherFragment fragment = (LoginByVoucherFragment) shown(activity);
        type(fragment, R.id.voucher_edit_text, "BANCA30");
        fragment.getView().findViewById(R.id.send).performClick();

        waitUntil("the next screen", () -> activity.isFinishing());
        assertEquals("VOUCHER", server().accessPlan(token));
        assertEquals(ACCESS_TYPE.VOUCHER,
                ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType());
    }

    @Test
    public void restoreRowOfSettingsOpensTheRestoreScreen() {
        // loginChooser is called only for its setup: a logged-in anonymous user whose first sync
        // is done.
        loginChooser();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_textview_profile_restore).performClick();
        // The restore row starts RestoreActivity. The same intent is used to build that activity,
        // which must then show RestoreFragment.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(RestoreActivity.class.getName(), intent.getComponent().getClassName());

        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
        idle();
        assertTrue(shown(restore) instanceof RestoreFragment);
    }

    @Test
    public void phoneWithoutSubscriptionOrWithWrongPinIsRefused() {
        server().givePlan("21987654321", "bancah.claro.mensal");
        StartActivity activity = loginChooser();
        activity.findViewById(R.id.phone_login_layout).performClick();
        idle();
        LoginByPhoneFragment fragment = (LoginByPhoneFragment) shown(activity);
        // This number has no plan on the server, so it is refused by a toast and the PIN step
        // stays hidden.
        type(fragment, R.id.phone_edit_text, "11912345678");
        fragment.getView().findViewById(R.id.send).performClick();
        String notSubscribed = activity.getString(R.string.subscription_does_not_exist_error);
        waitUntil("the no subscription error", () -> notSubscribed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fragment.pinLayout.isShown());

        type(fragment, R.id.phone_edit_text, "21987654321");
        fragment.getView().findViewById(R.id.send).performClick();
        waitUntil("the PIN step", () -> fragment.pinLayout.isShown());
        String pin = server().pinCode("5521987654321");
        EditText pinEdit = fragment.getView().findViewById(R.id.pin_edit_text);
        // Appending a digit makes the PIN wrong. The refusal shows as a field error right after
        // idle, with no server round trip awaited.
        pinEdit.setText(pin + "0");
        fragment.getView().findViewById(R.id.send).performClick();
        idle();
        assertEquals(activity.getString(R.string.validation_pin_code_wrong), pinEdit.getError().toString());
        assertEquals(pin, server().pinCode("5521987654321")); // no restore was sent, the PIN is still pending
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cpfWithWrongCheckDigitsOrUnknownIsRefused() {
        StartActivity activity = loginChooser();
        activity.findViewById(R.id.cpf_login_layout).performClick();
        idle();
        LoginByCpfFragment fragment = (LoginByCpfFragment) shown(activity);
        EditText cpf = fragment.getView().findViewById(R.id.cpf_edit_text);
        // This CPF differs only in its last digit from the one accepted in
        // cpfLoginSwitchesToThatUsersToken. It is refused at once as a field error after idle.
        cpf.setText("529.982.247-26");
        fragment.getView().findViewById(R.id.send).performClick();
        idle();
        assertEquals(activity.getString(R.string.validation_cpf_cnpj_invalid), cpf.getError().toString());

        // This CPF passes the field check but names no known user, so the refusal comes later from
        // the server as a toast.
        cpf.setText("390.533.447-05");
        fragment.getView().findViewById(R.id.send).performClick();
        String unknown = activity.getString(R.string.error_invalid_user);
        waitUntil("the unknown user error", () -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void voucherThatAsksForPaymentOpensThePaymentWall() {
        StartActivity activity = loginChooser();
        activity.findViewById(R.id.voucher_login_layout).performClick();
        idle();
        LoginByVoucherFragment fragment = (LoginByVoucherFragment) shown(activity);
        // The server answers this code by asking for payment rather than granting access.
        type(fragment, R.id.voucher_edit_text, "ASSINE");
        fragment.getView().findViewById(R.id.send).performClick();

        // The payment wall is started on top of the start screen, which stays open, so the test
        // polls for the started intent instead of waiting for the activity to finish.
        waitUntil("the payment wall", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PaymentWallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    /** The start screen past splash and tutorial, with the anonymous user's first sync done. */
    private static StartActivity loginChooser() {
        // Marking the tutorial as seen skips it, so after the splash the login chooser shows.
        new TutorialPreferences(RuntimeEnvironment.getApplication()).hasShow().put(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        passSplash();
        assertTrue(shown(activity) instanceof LoginFragment);
        // The wait needs both a logged-in anonymous user and a sync timestamp above zero. Tests
        // that read the token right after loginChooser depend on both.
        waitUntil("the first sync", () -> ContextInfo.getInstance().getUserManager().isUserLoggedIn()
                && ((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0L);
        // Runs any main-thread work the finished sync posted, before the test taps anything.
        idle();
        return activity;
    }

    /** The phone login's two steps: the number, then the PIN the server sent to it. */
    private static void signInByPhoneAndPin(String typed, String msisdn) {
        StartActivity activity = loginChooser();
        activity.findViewById(R.id.phone_login_layout).performClick();
        idle();
        LoginByPhoneFragment fragment = (LoginByPhoneFragment) shown(activity);
        type(fragment, R.id.phone_edit_text, typed);
        fragment.getView().findViewById(R.id.send).performClick();

        // The PIN row appearing means the server accepted the number and sent a PIN.
        waitUntil("the PIN step", () -> fragment.pinLayout.isShown());
        // The PIN is looked up by msisdn, which can differ from the typed text; a null PIN would
        // mean none was sent to that number.
        String pin = server().pinCode(msisdn);
        assertNotNull(pin);
        type(fragment, R.id.pin_edit_text, pin);
        fragment.getView().findViewById(R.id.send).performClick();
        waitUntil("the next screen", () -> activity.isFinishing());
    }

    /** Taps the e-mail choice of the login chooser and gives its form. */
    private static LoginByEmailFragment emailForm(StartActivity activity) {
        activity.findViewById(R.id.email_login_layout).performClick();
        idle();
        return (LoginByEmailFragment) shown(activity);
    }

    /**
     * Advances the main looper's clock by the splash delay, so the splash hands over to the next
     * fragment without any real waiting.
     */
    private static void passSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY));
    }

    /**
     * Returns the fragment currently in R.id.layout_wrapper, or null if none is attached there.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
    }

    /**
     * Sets the text directly rather than through key events. An id not found in the fragment's
     * view gives a NullPointerException.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }
}
