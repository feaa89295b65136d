/*
 * Drives the subscription flows end to end under Robolectric against the test server from
 * TestSupport.server(). It covers the payment wall's list and its Play purchase, subscribing by
 * phone with a PIN, the operator's web page, the subscribe-by-code deep link and restoring an
 * owned Play purchase. Each test signs in or starts from a link, builds the real activities, and
 * hands each one the result of the screen it started, taken from that screen's shadow. It then
 * checks both the local user's access plan and the server's record. Each test uses its own phone
 * number, so its charge permission and PIN are separate from the other tests'.
 */
package br.com.draroren.banca.authenticated.paymentwall;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.signInAnonymously;
import static br.com.draroren.banca.TestSupport.sync;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import br.com.draroren.banca.custom.StartFromDeepLinkActivity;
import br.com.draroren.banca.custom.SubscribeByCodeFragment;
import br.com.draroren.banca.initializer.tutorial.TutorialFragment;
import br.com.draroren.banca.initializer.tutorial.TutorialPreferences;
import br.com.draroren.banca.initializer.ui.LoginByPhoneFragment;
import br.com.draroren.banca.initializer.ui.SplashFragment;
import br.com.draroren.banca.initializer.ui.SubscribeActivity;
import br.com.draroren.banca.initializer.ui.SubscribeByPhoneFragment;
import com.android.vending.billing.BuyActivity;
import com.android.vending.billing.InAppBillingService;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncManager;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.mobileoperatorbilling.WebViewSubscribeActivity;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 payment wall + Play billing, J9 subscribe by phone / operator page, J8 deep-link code, J12 Google restore. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Set before every test and used for string lookups and for the application's shadow.
     */
    private Application app;

    /**
     * Runs before each test, ahead of any activity, so the app's bind to the billing service
     * connects to a created InAppBillingService. Without this the bind has no service to reach in
     * Robolectric, and no purchase or restore can start.
     */
    @Before
    public void bindBillingService() {
        app = RuntimeEnvironment.getApplication();
        // This intent has to match the one the app binds with, both the action and the package, or
        // the registered binder is not handed out.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The service is created and bound once, and its binder is what every later bind with this
        // intent receives.
        IBinder binder = Robolectric.buildService(InAppBillingService.class).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")                          // every row of the wall on screen
    public void paymentWallListsItemsShowsPlayErrorAndSendsOperatorItemToSubscribeByPhone() {
        signInAnonymously();
        PaymentWallActivity wall = Robolectric.buildActivity(PaymentWallActivity.class).setup().get();
        // Lets the wall finish loading its items before the list is read.
        idle();
        RecyclerView list = wall.findViewById(R.id.paymentwall_recyclerview_store);
        assertEquals(4, list.getAdapter().getItemCount());          // 3 in-app items + "already member"
        // Row order follows the in-app list: position 0 is the Play item and positions 1 and 2 are
        // operator items, which is why the taps below use those indexes.
        assertEquals(List.of("Bancah Mensal", "Vivo", "Claro"), List.of(titleAt(list, 0), titleAt(list, 1), titleAt(list, 2)));

        tap(list.getChildAt(0));                                     // Google item: the Play purchase screen
        // Fires the intent sender the wall raised and returns the Play screen's intent, asserting
        // it was started at all.
        Intent buy = startedBuyScreen(shadowOf(wall).getLastIntentSenderRequest());
        // Building the buy screen with setup lets it set its result, which the assertions below
        // show to be a user cancel.
        Activity buyScreen = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
        // The result is passed back to the wall by hand, because separately built Robolectric
        // activities don't return results to each other.
        wall.onActivityResult(1001, shadowOf(buyScreen).getResultCode(), shadowOf(buyScreen).getResultIntent());
        idle();
        assertEquals(app.getString(R.string.billing_response_result_user_canceled), ShadowToast.getTextOfLatestToast());
        // A cancelled purchase leaves the access plan untouched.
        assertEquals(ACCESS_TYPE.FREEMIUM, user().getAccessPlan().getType());

        tap(list.getChildAt(1));                                     // operator item: subscribe by phone
        // Taking the record consumes it, so a later check can't see this start again.
        ShadowActivity.IntentForResult next = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(SubscribeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(PaymentWallActivity.SUBSCRIBE_ACTIVITY_TAG, next.requestCode);
        // The chosen item travels under the "inAppItem" extra, the same key subscribeActivity()
        // fills when tests open the screen directly.
        assertEquals("bancah.vivo.semanal", ((InAppItem) next.intent.getParcelableExtra("inAppItem")).getCode());
    }

    @Test
    public void subscribeByPhoneWithPinEndsInUserPlan() {
        signInAnonymously();
        // The server has to allow the charge for this number before the PIN is sent. Without this
        // the charge is refused, as aNewUsersOperatorChargeAndAMadeUpGoogleReceiptEndUnpaid shows.
        server().allowCharge("5547991234501");
        SubscribeActivity activity = subscribeActivity("bancah.vivo.semanal");
        // The number is typed in display form, and the server is queried with country prefix and
        // digits only. For example, (47) 99123-4501 becomes 5547991234501.
        View view = askPin(activity, "(47) 99123-4501");
        ((EditText) view.findViewById(R.id.pin_edit_text)).setText(server().pinCode("5547991234501"));
        ((CheckBox) view.findViewById(R.id.subscribe_sms_terms_checkbox)).setChecked(true);
        view.findViewById(R.id.send).performClick();
        // The subscribe call is asynchronous, so the test waits for the start. It peeks rather
        // than takes, so the next line can still read and consume the record.
        waitUntil("user plan screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(UserPlanActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After subscribing, the local user carries the token the server holds for that number
        // instead of the anonymous one.
        assertEquals(server().tokenOf("5547991234501"), user().getToken());
        assertEquals("SUBSCRIPTION", server().accessPlan(user().getToken()));
        assertEquals(ACCESS_TYPE.SUBSCRIPTION, user().getAccessPlan().getType());
    }

    @Test
    public void subscribeByPhoneRefusesUncheckedTermsAndWrongPin() {
        signInAnonymously();
        SubscribeActivity activity = subscribeActivity("bancah.vivo.semanal");
        View view = askPin(activity, "(47) 99123-4503");
        String pin = server().pinCode("5547991234503");
        EditText pinText = view.findViewById(R.id.pin_edit_text);
        pinText.setText(pin);
        view.findViewById(R.id.send).performClick();                 // terms not accepted
        idle();
        assertEquals(app.getString(R.string.subscribe_sms_terms_check_error), ShadowToast.getTextOfLatestToast());

        ((CheckBox) view.findViewById(R.id.subscribe_sms_terms_checkbox)).setChecked(true);
        // Picks whichever of the two values differs from the real PIN, so the send is wrong even
        // when the server's PIN happens to be all zeros.
        pinText.setText("000000".equals(pin) ? "111111" : "000000");
        view.findViewById(R.id.send).performClick();
        idle();
        // The wrong PIN is reported as the field's error, not as a toast.
        assertEquals(app.getString(R.string.validation_pin_code_wrong), String.valueOf(pinText.getError()));
        assertEquals("FREEMIUM", server().accessPlan(user().getToken()));
        // The screen stays open after both refusals.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void subscribeByOperatorPageHandsThePageResultToTheFragment() throws Exception {
        signInAnonymously();
        SubscribeActivity activity = subscribeActivity("bancah.claro.mensal");
        // Here the charge is allowed after the screen opens but before the number is sent, which
        // is when the operator page's flow uses it.
        server().allowCharge("5547991234502");
        ShadowActivity.IntentForResult started = openOperatorPage(activity, "(47) 99123-4502");
        // The page is built from the exact intent SubscribeActivity started, so it reads the URL
        // extra the app put there.
        WebViewSubscribeActivity page = Robolectric.buildActivity(WebViewSubscribeActivity.class, started.intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(started.intent.getStringExtra(WebViewSubscribeActivity.EXTRA_URL), url);
        // Robolectric's WebView runs no JS: the user confirms on the page, whose script calls Android.userCallback
        String confirmed = get(url.replace("/operator/claro?", "/operator/claro/confirm?"));
        // Captures the two single-quoted arguments of the Android.userCallback call written in the
        // returned HTML.
        Matcher callback = Pattern.compile("Android\\.userCallback\\('([^']+)', '([^']+)'\\)").matcher(confirmed);
        // The page body is the failure message, so a missing call shows what the server returned.
        assertTrue(confirmed, callback.find());
        // Calls the bridge directly, as the page's script would.
        pageBridge(webView).userCallback(callback.group(1), callback.group(2));
        assertTrue(page.isFinishing());

        // Delivers the page's result to SubscribeActivity under the started intent, so it reaches
        // the request that opened the page.
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The result is handled asynchronously, and the dialog only appears once the subscription
        // has been processed.
        waitUntil("subscription result", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.subscription_by_external_web_page_title), shadowOf(dialog).getTitle().toString());
        assertEquals(server().tokenOf("5547991234502"), user().getToken());
        assertEquals(ACCESS_TYPE.SUBSCRIPTION, user().getAccessPlan().getType());
        // Dismissing with the neutral button moves the screen on to the phone login fragment.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(LoginByPhoneFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper).getClass());
    }

    @Test
    public void operatorPageLeftWithoutSubscribingShowsTheError() {
        signInAnonymously();
        // The token is kept from before, so the test can show that a failed page leaves the user
        // unchanged.
        String token = user().getToken();
        SubscribeActivity activity = subscribeActivity("bancah.claro.mensal");
        ShadowActivity.IntentForResult started = openOperatorPage(activity, "(47) 99123-4504");
        WebViewSubscribeActivity page = Robolectric.buildActivity(WebViewSubscribeActivity.class, started.intent).setup().get();
        // The bridge reports that the page was left without subscribing, and no charge was ever
        // allowed for this number.
        pageBridge(page.findViewById(R.id.web_view)).subscriptionCallback(false);
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        assertEquals(app.getString(R.string.billing_response_result_subscription), ShadowToast.getTextOfLatestToast());
        assertEquals(token, user().getToken());
        assertEquals(ACCESS_TYPE.FREEMIUM, user().getAccessPlan().getType());
    }

    @Test
    public void deepLinkCodeShowsPriceAndPlayPurchaseEndsUnpaid() {
        // Marks the tutorial as seen, so after the splash the link goes straight to the code
        // screen rather than the tutorial shown in the next test.
        new TutorialPreferences(app).hasShow().put(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bancah://subscribe?code=bancah.monthly"));
        StartFromDeepLinkActivity activity = Robolectric.buildActivity(StartFromDeepLinkActivity.class, link).setup().get();
        waitUntil("price", () -> {                                   // the splash and the price's sync poll run on timers
            // Each check advances the main looper by 100 ms, moving the splash timer and the price
            // poll on until the price is visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView price = activity.findViewById(R.id.price_text_view);
            return price != null && price.getVisibility() == View.VISIBLE;
        });
        // The expected text is built from the same item and price formatting the app uses, so the
        // test does not fix a currency format.
        InAppItem monthly = (InAppItem) ContextInfo.getInstance().getInAppManager().getInApp("bancah.monthly");
        String price = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(monthly);
        assertEquals(app.getString(R.string.campaign_text4, price), ((TextView) activity.findViewById(R.id.price_text_view)).getText().toString());

        activity.findViewById(R.id.send).performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Activity buyScreen = Robolectric.buildActivity(BuyActivity.class, startedBuyScreen(request)).setup().get();
        // Uses the request code from the recorded request, so the activity matches the result to
        // the purchase it started.
        activity.onActivityResult(request.requestCode, shadowOf(buyScreen).getResultCode(), shadowOf(buyScreen).getResultIntent());
        idle();
        assertEquals(app.getString(R.string.billing_response_result_user_canceled), ShadowToast.getTextOfLatestToast());
        // After a cancelled purchase the code screen stays open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void deepLinkOnAFirstInstallStaysOnTheCodeScreen() {
        // Tutorial preferences are left unset here, which is the first-install case where the
        // splash leads to the tutorial.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bancah://subscribe?code=bancah.monthly"));
        StartFromDeepLinkActivity activity = Robolectric.buildActivity(StartFromDeepLinkActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY));
        assertTrue(shown(activity) instanceof TutorialFragment);
        // Waits until the first sync has recorded an update time, so the code screen can be
        // reached with data present.
        waitUntil("the first sync", () -> ((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0L);
        activity.onTutorialFinished();                               // the tutorial's last page, read while the sync ran
        idle();
        assertTrue(shown(activity) instanceof SubscribeByCodeFragment);
        assertFalse(activity.isFinishing());                         // Wi-Fi: the carrier gave no number, no user was found
    }

    @Test
    public void deepLinkCodeScreenLeftBeforeTheFirstSyncStopsWaitingForIt() {
        new TutorialPreferences(app).hasShow().put(true);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back after the activity is gone.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);                      // offline: the first sync waits
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bancah://subscribe?code=bancah.monthly"));
        ActivityController<StartFromDeepLinkActivity> controller = Robolectric.buildActivity(StartFromDeepLinkActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY));
        assertTrue(shown(controller.get()) instanceof SubscribeByCodeFragment);
        // Tears the activity down while the first sync is still waiting on the network.
        controller.pause().stop().destroy();

        shadowOf(manager).setActiveNetworkInfo(network);
        // Once back online, waits for sign-in to finish before running a sync.
        waitUntil("the token", ContextInfo.getInstance().getUserManager()::isUserLoggedIn);
        sync();
        // There are no assertions after this: the test passes if moving the looper past the poll's
        // time throws nothing after the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // the left code screen's poll would be due
    }

    @Test
    public void aNewUsersOperatorChargeAndAMadeUpGoogleReceiptEndUnpaid() {
        signInAnonymously();
        SubscribeActivity activity = subscribeActivity("bancah.vivo.semanal");
        // No charge is allowed for this number, so the server refuses the subscription after the
        // PIN.
        View view = askPin(activity, "(47) 99123-4505");
        ((EditText) view.findViewById(R.id.pin_edit_text)).setText(server().pinCode("5547991234505"));
        ((CheckBox) view.findViewById(R.id.subscribe_sms_terms_checkbox)).setChecked(true);
        view.findViewById(R.id.send).performClick();
        String refused = app.getString(R.string.subscription_invalid_payment_id);
        waitUntil("the refused charge", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("FREEMIUM", server().accessPlan(user().getToken()));

        // Adds a Play purchase whose token the server has never registered, unlike the restore
        // test below.
        InAppBillingService.addOwnedPurchase(app,
                "{\"productId\":\"bancah.monthly\",\"purchaseToken\":\"play-made-up\"}", "signature");
        // Opening the wall starts a restore of the owned purchase.
        PaymentWallActivity wall = Robolectric.buildActivity(PaymentWallActivity.class).setup().get();
        String token = user().getToken();
        // The restore has no on-screen result, so the test waits for the server to log a restore
        // result event for this user.
        waitUntil("the restore's result", () -> server().events().stream()
                .anyMatch(e -> token.equals(e.get("user")) && "SUBSCRIPTION_RESTORE_RESULT".equals(e.get("type"))));
        // The logged event's info reports the restore as failed.
        assertTrue(server().events().stream().anyMatch(e -> token.equals(e.get("user"))
                && "SUBSCRIPTION_RESTORE_RESULT".equals(e.get("type")) && "{\"result\":\"failed\"}".equals(e.get("info"))));
        // A failed restore leaves the wall open and the plan freemium.
        assertFalse(wall.isFinishing());
        assertEquals("FREEMIUM", server().accessPlan(user().getToken()));
        assertEquals(ACCESS_TYPE.FREEMIUM, user().getAccessPlan().getType());
    }

    @Test
    public void ownedGooglePurchaseIsRestoredOnThePaymentWall() {
        signInAnonymously();
        // The anonymous token is saved before the restore so it can be checked afterwards.
        String anonymous = user().getToken();
        // A random receipt keeps this purchase token apart from any other test's.
        String receipt = "play-" + UUID.randomUUID();
        InAppBillingService.addOwnedPurchase(app,
                "{\"productId\":\"bancah.monthly\",\"purchaseToken\":\"" + receipt + "\"}", "signature");
        // Registering the receipt makes the server accept this purchase on restore.
        server().registerReceipt("bancah.monthly", receipt);
        PaymentWallActivity wall = Robolectric.buildActivity(PaymentWallActivity.class).setup().get();
        // A successful restore finishes the wall with RESULT_OK.
        waitUntil("restore", wall::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
        assertEquals(app.getString(R.string.subscription_restore_success), ShadowToast.getTextOfLatestToast());
        assertEquals("SUBSCRIPTION", server().accessPlan(user().getToken()));
        // Both the saved token and the current one are checked, so the test holds whether or not
        // the restore replaces the user's token.
        assertEquals("SUBSCRIPTION", server().accessPlan(anonymous));
        assertEquals(ACCESS_TYPE.SUBSCRIPTION, user().getAccessPlan().getType());
    }

    private static Fragment shown(StartFromDeepLinkActivity activity) {
        // The flows swap fragments in layout_wrapper, and this returns the one currently there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
    }

    private static User user() {
        return (User) ContextInfo.getInstance().getUserManager().getUser();
    }

    private SubscribeActivity subscribeActivity(String code) {
        // Opens the screen as the wall does, with the item under the "inAppItem" extra, looked up
        // by its code.
        Intent intent = new Intent(app, SubscribeActivity.class)
                .putExtra("inAppItem", (InAppItem) ContextInfo.getInstance().getInAppManager().getInApp(code));
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // Lets the first fragment attach before the caller reads it.
        idle();
        return activity;
    }

    // phone number typed and sent on SubscribeByPhoneFragment: msisdn/check, then the PIN is sent (PIN layout shown)
    private static View askPin(SubscribeActivity activity, String phone) {
        // The screen has to open on the phone fragment for the IDs below to exist.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
        assertTrue(fragment instanceof SubscribeByPhoneFragment);
        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.phone_edit_text)).setText(phone);
        view.findViewById(R.id.send).performClick();
        // The PIN layout shows only after the number check and PIN send return.
        waitUntil("PIN layout", () -> view.findViewById(R.id.phone_pin_login_layout).getVisibility() == View.VISIBLE);
        return view;
    }

    // phone number sent for an EXTERNAL_WEB_PAGE item: the operator's page is started for result
    private static ShadowActivity.IntentForResult openOperatorPage(SubscribeActivity activity, String phone) {
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.layout_wrapper).getView();
        ((EditText) view.findViewById(R.id.phone_edit_text)).setText(phone);
        view.findViewById(R.id.send).performClick();
        // The page starts asynchronously after the number is sent, so the helper waits on a peek
        // and then takes the record.
        waitUntil("operator page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewSubscribeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is asserted, so the result delivered later by receiveResult matches
        // this request.
        assertEquals(21233, started.requestCode);
        return started;
    }

    // what the page's script calls as "Android"
    private static WebViewSubscribeActivity.JavaScriptCallback pageBridge(WebView webView) {
        // The bridge is the object the activity registered on its WebView under the name
        // "Android".
        return (WebViewSubscribeActivity.JavaScriptCallback) shadowOf(webView).getJavascriptInterface("Android");
    }

    // the Play purchase screen that the store's buy intent starts
    private Intent startedBuyScreen(ShadowActivity.IntentSenderRequest request) {
        assertNotNull("no purchase started", request);
        // Sending the intent sender starts its activity through the application, so the start is
        // read from the application's shadow.
        request.send();
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        return buy;
    }

    private static String titleAt(RecyclerView list, int position) {
        // Works only on rows that have been laid out, which the screen qualifier on the wall test
        // ensures.
        return ((TextView) list.getChildAt(position).findViewById(R.id.item_paymentwall_store_textview_title)).getText().toString();
    }

    // the wall's rows act on touch (ACTION_UP), not on click
    private static void tap(View row) {
        // Down and up at the same moment and at point (1,1), inside the row, make a tap the row's
        // touch handler acts on at ACTION_UP.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String get(String url) throws Exception {
        // Reads the whole response as UTF-8, and try-with-resources closes the stream even if
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
