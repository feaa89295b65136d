/*
 * Checks the two ways the app is opened on a target: a push message, whose notification leads
 * through StartActivity, and a URL scheme link through StartActivityFromScheme. Both go on to
 * MainActivity, which starts the target screen. Each test makes a returning user so the start
 * skips first-run screens. It lets the splash delay pass, then builds each next activity from the
 * intent the previous one started, since Robolectric starts none on its own. The @After method
 * waits for any background sync to end, so none runs on into the next test.
 */
package br.com.draroren.banca.authenticated.push;

import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static br.com.draroren.banca.authenticated.MainScreenTest.await;
import static br.com.draroren.banca.authenticated.MainScreenTest.screen;
import static br.com.draroren.banca.TestSupport.signInAnonymously;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import br.com.draroren.banca.authenticated.baseui.MainActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopdetails.ShopDetailsActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopitemlist.ShopListActivity;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.custom.StartActivityFromScheme;
import br.com.draroren.banca.initializer.sync.InitialSyncPreferences;
import br.com.draroren.banca.initializer.ui.SplashFragment;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import com.draroren.content.base.ContextInfo;
import com.google.firebase.messaging.RemoteMessage;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndSchemeTest {
    @After
    public void letTheSyncEnd() {
        // Waits before the next test, so its sync state starts clean.
        waitUntil("the background sync", () -> !ContextInfo.getInstance().getSyncManager().isSyncing());
    }

    /** A returning user: signed in, synced and past the first start, so the start goes straight on to MainActivity. */
    private static String returningUser() {
        String token = signInAnonymously();
        // Marking MainActivity as already entered is what sends the start straight on to
        // MainActivity.
        new InitialSyncPreferences(RuntimeEnvironment.getApplication()).hasEnteredMainActivity().put(true);
        return token;
    }

    /** Lets the start's splash end and returns the activity it started. */
    private static Intent startedBy(Activity start) {
        // Moves the main looper past the splash delay, then waits until the start has launched its
        // next activity, and takes that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY));
        await(start, "the start to go on", () -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensItsTarget() {
        String token = returningUser();
        // The service is created directly, and its message handler is called as the messaging
        // library would call it.
        PushNotificationReceiver receiver = Robolectric.buildService(PushNotificationReceiver.class).create().get();
        // The data payload carries the push id that is later marked read, the text shown, and the
        // action with its content id that pick the target.
        receiver.onMessageReceived(new RemoteMessage(Map.of("push_id", "73001", "title", "Nova edição",
                "message", "Chegou a edição especial", "action", "MAGAZINE_DETAIL", "content_id", "102")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted for one message.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Nova edição", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chegou a edição especial", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent is opened as a tap would open it, through its saved
        // intent.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tapped.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        Intent main = startedBy(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity starts the target during setup, so it can be read at once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), opened.getComponent().getClassName());
        FeaturedItem item = opened.getParcelableExtra("featuredItem");
        assertEquals("MAGAZINE_DETAIL", item.getAction());
        // The content id arrives as the featured item's parameters.
        assertEquals("102", item.getParameters());
        // Opening the target also reports the push id to the server as read, asynchronously.
        waitUntil("the push marked read", () -> server().pushesRead(token).contains("73001"));
    }

    @Test
    public void aUrlSchemeStartOpensItsTargetThroughMainActivity() {
        returningUser();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bancah://open?action=newspaper_list&parameters=211"));
        // The link is addressed to StartActivityFromScheme, as the system would address a matching
        // scheme link.
        link.setClass(RuntimeEnvironment.getApplication(), StartActivityFromScheme.class);
        StartActivityFromScheme start = Robolectric.buildActivity(StartActivityFromScheme.class, link).setup().get();
        Intent main = startedBy(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The link's action is parsed into the enum carried as "targetType".
        assertEquals(FEATURED_ACTION_TYPE.NEWSPAPER_LIST, main.getSerializableExtra("targetType"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), opened.getComponent().getClassName());
        FeaturedItem item = opened.getParcelableExtra("featuredItem");
        assertEquals("NEWSPAPER_LIST", item.getAction());
        assertEquals("211", item.getParameters());
        // the link has no title: the list shows the app's name (TitleUtils' font asset) over the brand's contents
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, opened).setup().get();
        // The list loads asynchronously, so the test waits for both the fallback title and the
        // brand's contents on screen.
        await(list, "the brand's contents", () -> screen(list).containsAll(List.of("Bancah", "Diário da Manhã - 07/05/2024")));
    }

    @Test
    public void aUrlSchemeStartWithoutAUsableTargetGoesOnToMainActivityAlone() {
        returningUser();
        // The queries are a non-numeric parameter, a missing action and an unknown action, and
        // none of them has a usable target.
        for (String query : List.of("action=newspaper_list&parameters=abc", "parameters=211", "action=no_such_list&parameters=211")) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bancah://open?" + query));
            link.setClass(RuntimeEnvironment.getApplication(), StartActivityFromScheme.class);
            Intent main = startedBy(Robolectric.buildActivity(StartActivityFromScheme.class, link).setup().get());
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // MainActivity opens alone and starts nothing; the query is the failure message, which
            // names the case that broke.
            assertNull(query, shadowOf(activity).getNextStartedActivity());
        }
    }
}
